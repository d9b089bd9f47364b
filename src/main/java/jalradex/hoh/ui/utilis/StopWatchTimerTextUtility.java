/*
 * Computes the time from SystemClock.elapsedRealtime rather than by counting ticks, so a late tick
 * still shows the right time. A single Runnable reposts itself on the main-thread Handler every
 * second. start and stop remove pending posts first, so only one chain of ticks runs.
 */
package jalradex.hoh.ui.utilis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a running time as "HH:mm:ss" in a TextView, once a second: start() counts up from 0,
 * start(long) counts down from the given milliseconds and holds at 0. stop() hides the text.
 */
public class StopWatchTimerTextUtility {

    private static final long TICK = 1000;

    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartedAt;
    private long mCountDownFrom;
    private boolean isRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - mStartedAt;
            // Example: counting down from 65000 ms, after 5200 ms this gives 59800, shown as
            // 00:00:59. A countdown of 0 counts up instead.
            long shown = mCountDownFrom > 0 ? Math.max(0, mCountDownFrom - elapsed) : elapsed;
            mTextView.setText(format(shown));
            mHandler.postDelayed(this, TICK);
        }
    };

    public StopWatchTimerTextUtility(Context context, TextView textView) {
        mTextView = textView;
    }

    public void start() {
        start(0);
    }

    public void start(long countDownFrom) {
        mHandler.removeCallbacks(mTick);
        mCountDownFrom = countDownFrom;
        mStartedAt = SystemClock.elapsedRealtime();
        isRunning = true;
        mTextView.setVisibility(View.VISIBLE);
        // Runs the first tick at once, so the text is right before the first second passes.
        mTick.run();
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        isRunning = false;
        mTextView.setVisibility(View.INVISIBLE);
    }

    public boolean isRunning() {
        return isRunning;
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        // Hours do not wrap, so 90000 s is shown as 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}

/*
 * Shows a full-screen splash, starts background fetches of papers and settings, and arms a
 * one-shot 3-second timer that decides where to go next. When the timer fires, navigateToHome
 * reads the settings through a fresh presenter and compares their Play Store version code with the
 * version built into the code. It opens either the update screen or the dashboard and finishes the
 * splash. The isNavigated flag and cancelTimer keep navigation to one run, and onDestroy cancels
 * the timer as well. The paper and settings callbacks ignore their results, so navigation sees
 * only what getSettings returns when the timer fires.
 */
package jalradex.hoh.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.PaperPresenter;
import jalradex.hoh.cloud.presenter.PaperPresenterImpl;
import jalradex.hoh.cloud.presenter.SettingsPresenter;
import jalradex.hoh.cloud.presenter.SettingsPresenterImpl;
import jalradex.hoh.model.Papers;
import jalradex.hoh.model.Settings;
import jalradex.hoh.utility.AppError;

public class SplashScreenActivity extends BaseActivity implements
        PaperPresenter.PaperView, SettingsPresenter.View {

    boolean isNavigated;
    Timer mTimer;
    TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);


        new PaperPresenterImpl(this).fetchPaperFromCloud(SplashScreenActivity.this);

        // The timer starts before the settings fetch and does not wait for it, so after 3 seconds
        // navigation proceeds with whatever getSettings returns at that moment.
        runTimer();
        fetchSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void initUI() {

    }

    private void fetchSettings() {
        new SettingsPresenterImpl(this).fetchSettings(this);
    }

    private void runTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is set on entry to navigateToHome, so the task cannot navigate twice.
                if (!isNavigated) {
                    navigateToHome();
                }
            }
        };
        // The task fires once, 3000 ms after scheduling, on the Timer's own background thread.
        mTimer.schedule(mTimerTask, 3000);
    }

    /**
     * Both references are nulled after cancelling, so the second call (navigateToHome first, then
     * onDestroy) does nothing, and any exception is swallowed.
     */
    private void cancelTimer() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            //nothing here
        }
    }

    private void navigateToHome() {
        isNavigated = true;

        // This runs from inside the executing task; Timer.cancel lets that task finish and ends
        // the timer's thread.
        cancelTimer();

        Settings settings = new SettingsPresenterImpl(this).getSettings();
        // Missing settings count as version 0, which never exceeds 25, so the dashboard opens. A
        // stored code of 27 gives 25 < 27 and opens the update screen, while a stored code of 25
        // opens the dashboard.
        int previousAppVersion = settings != null ? settings.getPlayStoreVersionCode() : 0;
        int currentAppVersion = 25;

        if (currentAppVersion < previousAppVersion) {
            //needs update
            startActivity(new Intent(this, AppUpdateActivity.class));
            // Finishing keeps the splash off the back stack, so pressing back from the next screen
            // does not return here.
            finish();
        } else {
            //no update
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        }
    }

    @Override
    public void onPaperFetched(List<Papers> papers) {

    }

    @Override
    public void onPaperFetchFailed(AppError appError) {

    }

    @Override
    public void onFailure(AppError appError) {

    }

    @Override
    public void onNetworkFailure(String msg) {

    }

    @Override
    public void onSettingsFetched(Settings settings) {
        settings.toString();
    }

    @Override
    public void onSettingsFetchFailed(AppError appError) {

    }
}

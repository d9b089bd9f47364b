/*
 * Drives a java.util.Timer whose background thread fires at a fixed period and moves to the UI
 * thread, where a new interstitial ad is requested and shown. Each start cancels any running timer
 * first, so calling start twice still leaves a single schedule.
 */
package jalradex.hoh.ui.utilis;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import jalradex.hoh.cloud.presenter.SettingsPresenterImpl;
import jalradex.hoh.model.Settings;

/**
 * Shows a full-screen ad every add_interval seconds of the cached settings. Without cached
 * settings, or with an interval of 0, no ad is shown.
 */
public class FullScreenAdsPresenterImpl implements FullScreenAdsPresenter {

    private final Activity mActivity;
    private Timer mTimer;

    public FullScreenAdsPresenterImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void startAdsTimer() {
        cancelAdsTimer();
        Settings settings = new SettingsPresenterImpl(mActivity).getSettings();
        if (settings == null || settings.getAdsInterval() <= 0) {
            return;
        }
        // Converts seconds to milliseconds in long arithmetic, so 30 becomes 30000; the first ad
        // also waits one full interval.
        long interval = settings.getAdsInterval() * 1000L;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd interstitialAd = new InterstitialAd(mActivity);
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.show();
                    }
                });
            }
        }, interval, interval);
    }

    @Override
    public void cancelAdsTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startAdsTimer builds a new
            // one each time.
            mTimer.cancel();
            mTimer = null;
        }
    }
}

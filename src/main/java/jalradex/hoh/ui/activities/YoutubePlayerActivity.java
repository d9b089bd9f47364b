/*
 * Plays a TV channel's YouTube video, passed in the intent under "tv", full screen with the screen
 * kept on. onCreate reads the channel (finishing when it has no video id), creates the full-screen
 * ads presenter, takes a dim wake lock, starts player initialization and registers a call-state
 * listener. onDestroy releases the lock and unregisters the listener. Once initialization succeeds
 * the player is stored and the video cued, and the state listener starts playback when the video
 * has loaded. onResume and onPause resume or pause the player and start or cancel the ads timer,
 * and a ringing call goes through the same onPause path.
 */
package jalradex.hoh.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import jalradex.hoh.R;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.ui.utilis.FullScreenAdsPresenter;
import jalradex.hoh.ui.utilis.FullScreenAdsPresenterImpl;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    String API_KEY = "YOUR_YOUTUBE_API_KEY";
    String mVideoId = "w2sTdcwtRpU";
    /**
     * This stays null until onInitializationSuccess runs, which is why onResume and onPause check
     * it first.
     */
    YouTubePlayer mYouTubePlayer;
    protected PowerManager.WakeLock mWakeLock;
    private TelephonyManager mTelephonyManager;
    private PhoneCallListener mPhoneCallListener;

    FullScreenAdsPresenter mFullScreenAdsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_youtube_player);

        // finish() inside this call does not stop onCreate, so the rest of the setup below still
        // runs for an invalid channel.
        getIntentExtras();

        mFullScreenAdsPresenter = new FullScreenAdsPresenterImpl(this);

        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, and acquire() without a
            // timeout holds it until onDestroy releases it.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
        } catch (Exception e) {
            //nothing here
        }

        try {
            // Initializing YouTube view and attaching initialize listener.
            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player);
            // Initialization is asynchronous, and its result comes back through
            // onInitializationSuccess or onInitializationFailure on this activity.
            youTubePlayerView.initialize(API_KEY, this);
        } catch (Exception e) {
            //nothing here
        }

        setUpTelephonyManger();
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWakeLock != null)
                mWakeLock.release();
        } catch (Exception e) {
            //nothing here
        }
        // Passing the same listener instance with LISTEN_NONE stops all call-state callbacks to
        // it.
        mTelephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mYouTubePlayer != null)
            mYouTubePlayer.play();

        // The ads timer runs only while the screen is in the foreground, because onPause cancels
        // it.
        mFullScreenAdsPresenter.startAdsTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mYouTubePlayer != null)
            mYouTubePlayer.pause();

        mFullScreenAdsPresenter.cancelAdsTimer();
    }

    private void setUpTelephonyManger() {
        mPhoneCallListener = new PhoneCallListener();
        this.mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only call state changes are listened for, until onDestroy; PhoneCallListener reacts to
        // ringing alone.
        this.mTelephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void getIntentExtras() {
        TvChannels tvChannels = getIntent().getParcelableExtra("tv");
        // Both a missing channel and a channel with an empty YouTube field count as invalid.
        if (tvChannels != null &&
                !TextUtils.isEmpty(tvChannels.getYoutubUrl())) {
            mVideoId = tvChannels.getYoutubUrl();

            // The three strings fill ITEM_ID, ITEM_NAME and CONTENT_TYPE in that order.
            logFirebaseEvents("6",
                    "LIve TV ",
                    "Channel name : " + tvChannels.getChannelName());
        } else {
            //invalid channels info
            finish();
            // The application context is used because the toast is shown after this activity has
            // been told to finish.
            Toast.makeText(getApplicationContext(), getString(R.string.msg_tvChannelNotAvailable), Toast.LENGTH_LONG).show();
        }
    }

    public void logFirebaseEvents(final String id, final String itemName, final String contentType) {
        // Each call starts its own thread so the caller does not wait on analytics, and the bundle
        // is built from the captured final parameters.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle logBundle = new Bundle();
                logBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                logBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                logBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                FirebaseAnalytics.getInstance(YoutubePlayerActivity.this)
                        .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, logBundle);
            }
        }).start();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
        try {
            mYouTubePlayer = youTubePlayer;
            mYouTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
            mYouTubePlayer.setPlaybackEventListener(playbackEventListener);
            mYouTubePlayer.addFullscreenControlFlag(0);
            // Full screen is forced and its button hidden, so the user cannot switch the player
            // out of full screen.
            mYouTubePlayer.setFullscreen(true);
            mYouTubePlayer.setShowFullscreenButton(false);

            // On a restored player the previous video is kept, so it is cued only for a fresh
            // player; cueVideo loads without playing.
            if (!restored) {
                mYouTubePlayer.cueVideo(mVideoId);
            }
        } catch (IllegalStateException e) {
            //nothing here
        }
    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
            // cueVideo does not start playback by itself, so play begins here once the cued video
            // has loaded.
            mYouTubePlayer.play();
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing state reacts, calling the activity's own onPause to pause the
            // player and cancel the ads timer, and no other call state resumes playback.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                //pause playback
                onPause();
            }
        }
    }
}

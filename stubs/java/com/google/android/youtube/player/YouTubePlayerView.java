/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (the player API is served by no
 * registry here). It plays nothing: initialize() reports success, the view is its own player, and
 * it shows as text which video is cued, playing or paused.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer, YouTubePlayer.Provider {

    private final TextView mState;
    private String mVideoId;
    private PlayerStateChangeListener mStateListener;
    private PlaybackEventListener mPlaybackListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mState = new TextView(context);
        mState.setTextColor(Color.WHITE);
        mState.setGravity(Gravity.CENTER);
        addView(mState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Always reports success on the next pass of the view's message queue, with this view as both
     * provider and player; the real view connects to the YouTube service first and can report
     * failure.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, YouTubePlayerView.this, false);
            }
        });
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackListener = listener;
    }

    /**
     * The three fullscreen calls do nothing here, whereas the real player acts on them.
     */
    @Override
    public void addFullscreenControlFlag(int controlFlag) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void cueVideo(final String videoId) {
        mVideoId = videoId;
        mState.setText("Cued " + videoId);
        if (mStateListener != null) {
            mStateListener.onLoading();
            post(new Runnable() {
                @Override
                public void run() {
                    mStateListener.onLoaded(videoId);
                }
            });
        }
    }

    @Override
    public void play() {
        if (mVideoId == null) {
            return;
        }
        mState.setText("Playing " + mVideoId);
        if (mPlaybackListener != null) {
            mPlaybackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        if (mVideoId == null) {
            return;
        }
        mState.setText("Paused " + mVideoId);
        if (mPlaybackListener != null) {
            mPlaybackListener.onPaused();
        }
    }
}

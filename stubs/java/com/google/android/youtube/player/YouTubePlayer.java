/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the player API is served by no
 * registry here): the calls and listener types the app uses. YouTubePlayerView implements it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void addFullscreenControlFlag(int controlFlag);

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void cueVideo(String videoId);

    void play();

    void pause();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
    }
}

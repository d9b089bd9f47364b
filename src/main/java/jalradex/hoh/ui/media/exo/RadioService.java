/*
 * Keeps at most one MediaPlayer: play releases the previous player before it creates a new one,
 * and stop, an error, completion and destruction each release it and set the field to null.
 * Playback is asynchronous: play posts LOADING for a stream, prepareAsync returns at once, and
 * onPrepared starts the sound and posts PLAYING. mStatus mirrors the last posted state, which lets
 * playOrPause choose between pause, resume and a new play.
 */
package jalradex.hoh.ui.media.exo;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Bound service that plays one stream or file at a time with the platform MediaPlayer and posts
 * each PlaybackStatus on the EventBus. Only the RadioManager that started the current playback can
 * pause or stop it, so a closing player screen leaves the next one's playback alone.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private final IBinder mBinder = new LocalBinder();
    private MediaPlayer mMediaPlayer;
    /**
     * Set by each play. stop and the pause and resume branches compare it by identity, so a
     * different RadioManager, even one with the same URL, starts its own playback.
     */
    private RadioManager mOwner;
    /**
     * Starts as IDLE, which is never posted; after any post it equals the status last posted.
     */
    private String mStatus = PlaybackStatus.IDLE;

    public class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    void play(RadioManager owner, String url, boolean isLocalFile) {
        release();
        mOwner = owner;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(url);
            if (!isLocalFile) {
                // A local file skips LOADING, so the recording player shows no buffering state.
                setStatus(PlaybackStatus.LOADING);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            setStatus(PlaybackStatus.ERROR);
        }
    }

    void playOrPause(RadioManager owner, String url, boolean isLocalFile) {
        // Example: the same manager calls twice on one stream. The first call plays, and once
        // onPrepared has run the second call pauses. A second call made while the stream is still
        // LOADING falls through to play and restarts it.
        if (mOwner == owner && PlaybackStatus.PLAYING.equals(mStatus)) {
            mMediaPlayer.pause();
            setStatus(PlaybackStatus.PAUSED);
        } else if (mOwner == owner && PlaybackStatus.PAUSED.equals(mStatus)) {
            mMediaPlayer.start();
            setStatus(PlaybackStatus.PLAYING);
        } else {
            play(owner, url, isLocalFile);
        }
    }

    void stop(RadioManager owner, boolean force) {
        if (mOwner != owner) {
            return;
        }
        release();
        setStatus(force ? PlaybackStatus.FORCE_STOPPED : PlaybackStatus.STOPPED);
    }

    int getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        setStatus(PlaybackStatus.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        release();
        setStatus(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        release();
        setStatus(PlaybackStatus.IDLE);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setStatus(String status) {
        mStatus = status;
        EventBus.getDefault().post(status);
    }
}

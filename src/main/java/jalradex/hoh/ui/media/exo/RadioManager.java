package jalradex.hoh.ui.media.exo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen's handle on RadioService. bind() connects and posts PlaybackStatus.SERVICE_BOUNDED on
 * the EventBus; every call before that does nothing. The service posts the playback states.
 */
public class RadioManager {

    private final Context mContext;
    private RadioService mService;
    private boolean isBound;
    private boolean isRecordingPlayer;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((RadioService.LocalBinder) binder).getService();
            EventBus.getDefault().post(PlaybackStatus.SERVICE_BOUNDED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            EventBus.getDefault().post(PlaybackStatus.SERVICE_UNBOUNDED);
        }
    };

    private RadioManager(Context context) {
        mContext = context;
    }

    public static RadioManager with(Context context) {
        return new RadioManager(context);
    }

    public void bind() {
        isBound = mContext.bindService(new Intent(mContext, RadioService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (isBound) {
            mContext.unbindService(mConnection);
            isBound = false;
            mService = null;
        }
    }

    /**
     * A recording is a local file, which shows no buffering; a stream does.
     */
    public void setRecordingPlayer(boolean recordingPlayer) {
        isRecordingPlayer = recordingPlayer;
    }

    public void play(String url) {
        if (mService != null) {
            mService.play(this, url, isRecordingPlayer);
        }
    }

    /**
     * Pauses while playing, resumes while paused, and otherwise plays the url.
     */
    public void playOrPause(String url) {
        if (mService != null) {
            mService.playOrPause(this, url, isRecordingPlayer);
        }
    }

    /**
     * Stops playback; the player screen then shows it as stopped.
     */
    public void stop() {
        stop(false);
    }

    /**
     * With force, PlaybackStatus.FORCE_STOPPED is posted, which closes the player screen.
     */
    public void stop(boolean force) {
        if (mService != null) {
            mService.stop(this, force);
        }
    }

    /**
     * Length in milliseconds of the recording that plays, or 0 when nothing does. For a live
     * stream the platform player reports no length.
     */
    public int getDuration() {
        return mService != null ? mService.getDuration() : 0;
    }
}

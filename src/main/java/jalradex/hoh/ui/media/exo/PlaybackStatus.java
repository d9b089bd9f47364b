/*
 * String keys naming player states, service binding and the record screen's loading; every value
 * but RECORD_FRAGMENT_LOADED carries the PlaybackStatus_ prefix.
 */
package jalradex.hoh.ui.media.exo;

public class PlaybackStatus {
    public static final String IDLE = "PlaybackStatus_IDLE";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String LOADING = "PlaybackStatus_LOADING";
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String SERVICE_BOUNDED = "PlaybackStatus_SERVICE_BOUNDED";
    public static final String SERVICE_UNBOUNDED = "PlaybackStatus_SERVICE_UNBOUNDED";
    public static final String FORCE_STOPPED = "PlaybackStatus_FORCE_STOPPED";
    /**
     * Unlike the others, this value has no PlaybackStatus_ prefix.
     */
    public static final String RECORD_FRAGMENT_LOADED = "rec_fragment_loaded";
}

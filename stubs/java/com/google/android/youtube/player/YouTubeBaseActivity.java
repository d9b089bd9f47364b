/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the player API is served by
 * no registry here). A plain Activity: the stand-in YouTubePlayerView needs no host support.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

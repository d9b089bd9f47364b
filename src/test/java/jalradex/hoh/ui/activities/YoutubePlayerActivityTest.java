/*
 * Tests the YouTube player activity, opened with a `TvChannels` extra "tv" whose YouTube field
 * holds the video id. `playerText` reads the first `TextView` inside the player view, which shows
 * "Playing <id>" or "Paused <id>". The tests cover cueing and playing once loaded, pausing on a
 * ringing call, ignoring calls after the activity is destroyed, full-screen ads shown at the
 * cached interval only while resumed, and a toast and finish when no id is given.
 */
package jalradex.hoh.ui.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.SettingsPresenterImpl;
import jalradex.hoh.model.Settings;
import jalradex.hoh.model.TvChannels;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cuesTheChannelPlaysItOnceLoadedAndPausesOnARingingCallUntilClosed() throws Exception {
        ActivityController<YoutubePlayerActivity> player = open("tvNews0001");
        YoutubePlayerActivity activity = player.get();

        waitUntil(() -> "Playing tvNews0001".equals(playerText(activity)));
        assertEventLogged("Channel name : News TV");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause playback, seen as the status turning to "Paused".
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitUntil(() -> "Paused tvNews0001".equals(playerText(activity)));

        // After destroy, `play` restarts playback by hand so a later pause would be visible.
        player.pause().stop().destroy();
        activity.mYouTubePlayer.play();
        // Going through IDLE first makes the following RINGING a real change of call state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        runFor(100);
        // After `runFor(100)` the status is still "Playing", so calls no longer pause the player
        // once it is destroyed.
        assertEquals("Playing tvNews0001", playerText(activity));
    }

    @Test
    public void showsFullScreenAdsAtTheCachedIntervalOnlyWhileResumed() throws Exception {
        Settings settings = new Settings();
        // A cached ads interval of 1 is saved before the activity opens, since the interval is
        // read from the cached settings.
        settings.setAdsInterval(1);
        new SettingsPresenterImpl(app).saveSettings(settings);
        ActivityController<YoutubePlayerActivity> player = open("tvNews0001");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The activity is paused before the ad is dismissed, so any further ad would have to
        // appear while not resumed.
        player.pause();
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();
        runFor(2500);
        // The same dialog instance after 2500 ms means no new ad was shown while paused.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAChannelIdItToastsAndCloses() {
        // An empty video id must make the activity toast that the channel is unavailable and
        // finish.
        YoutubePlayerActivity activity = open("").get();

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.msg_tvChannelNotAvailable), ShadowToast.getTextOfLatestToast());
    }

    private ActivityController<YoutubePlayerActivity> open(String videoId) {
        TvChannels channel = new TvChannels();
        channel.setChannelName("News TV");
        channel.setYoutubUrl(videoId);
        Intent intent = new Intent(app, YoutubePlayerActivity.class).putExtra("tv", channel);
        // Returns the controller instead of the activity so tests can drive pause, stop and
        // destroy.
        return Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup();
    }

    private static String playerText(YoutubePlayerActivity activity) {
        ViewGroup player = activity.findViewById(R.id.youtube_player);
        return ((TextView) player.getChildAt(0)).getText().toString();
    }
}

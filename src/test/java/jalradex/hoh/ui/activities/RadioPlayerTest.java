/*
 * Robolectric tests for the radio player activity, run against the local server started by
 * `startCloud` and the service bound by `bindRadioService`. `setUp` makes three radios whose
 * stream links point at that server and gives each link a one-hour `ShadowMediaPlayer` entry so
 * the shadow player can prepare it. It then stores the radios through the presenter. Tests open
 * players through `open` or `openPlaying`, which collect controllers in `opened` so `tearDown` can
 * close them. State changes arrive asynchronously, so most checks poll with `waitUntil` instead of
 * asserting at once.
 */
package jalradex.hoh.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.R.id;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.RadioPresenterImpl;
import jalradex.hoh.model.Radios;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.storage.sharedpref.SharedPreferencesUtility;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    /**
     * The player exposes its state as these raw strings in `mRadioState`, so tests compare with
     * `equals` rather than an enum.
     */
    private static final String PLAYING = "PlaybackStatus_PLAYING";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Radios> radios = new ArrayList<>();
    /**
     * Every controller a test opens, kept so `tearDown` can pass all of them to `closeAll` even
     * when a test fails midway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startCloud();
        for (int i = 1; i <= 3; i++) {
            Radios radio = new Radios();
            // Ids run 11 to 13 and names "Radio 1" to "Radio 3", so list index 0 is "Radio 1", the
            // name later checked in the logged event and the recording file name.
            radio.setRadioId(10 + i);
            radio.setName("Radio " + i);
            radio.setLink(cloudUrl("stream/radio" + i));
            radios.add(radio);
            // `MediaInfo(3600000, 0)` gives each stream a one-hour duration and no preparation
            // delay, so playback starts as soon as the player prepares the link.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio.getLink()),
                    new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
        new RadioPresenterImpl(app).insertRadiosToLocalDB(radios, null);
        bindRadioService();
    }

    @After
    public void tearDown() {
        closeAll(opened);
    }

    @Test
    public void playsPausesResumesAndClosesOnStop() throws Exception {
        // `openPlaying` has already waited for PLAYING, so the pause icon and the visible timer
        // are checked after the stream started.
        RadioPlayerCompatActivity player = openPlaying(0);
        assertEquals(R.mipmap.ic_pause, iconOf(player, R.id.iv_play));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_playerTime).getVisibility());
        assertEventLogged("Radio Playing channel name : Radio 1");

        // Tapping play while playing pauses; the play time is hidden with INVISIBLE, keeping its
        // layout space, not GONE.
        player.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> "PlaybackStatus_PAUSED".equals(player.mRadioState));
        assertEquals(app.getString(R.string.radioStatePaused), text(player, R.id.tv_radioState));
        assertEquals(R.mipmap.ic_play, iconOf(player, R.id.iv_play));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.tv_playerTime).getVisibility());
        // A second tap resumes the same stream and the state returns to PLAYING.
        player.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> PLAYING.equals(player.mRadioState));

        // Stop finishes the activity, and this is polled because the finish happens after the stop
        // is handled.
        player.findViewById(R.id.iv_stop).performClick();
        waitUntil(player::isFinishing);
    }

    @Test
    public void anUnplayableStreamShowsThePlayerError() throws Exception {
        // The registered `IOException` makes the shadow player throw when this link is set as its
        // source; the player must show this as an error snackbar and the ERROR state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(radios.get(0).getLink()), new IOException());
        // Plain `open` is used because this stream never reaches PLAYING, so `openPlaying` would
        // wait in vain.
        RadioPlayerCompatActivity player = open(0);

        waitUntil(() -> app.getString(R.string.err_playerError).equals(snackbar(player)));
        assertEquals("PlaybackStatus_ERROR", player.mRadioState);
    }

    @Test
    public void showsTheStreamTitleAsArtistAndTitleWhilePlaying() throws Exception {
        RadioPlayerCompatActivity player = open(0);

        // The stream metadata served for radio1 must appear in the state label as artist and title
        // joined by "|".
        waitUntil(() -> "The Early Band|Morning Song".equals(text(player, R.id.tv_radioState)));
    }

    @Test
    public void nextAndPreviousOpenTheNeighbourChannelButNotPastTheEnds() throws Exception {
        RadioPlayerCompatActivity first = open(0);
        // At index 0 previous is dimmed to half alpha, and tapping it starts nothing and leaves
        // the activity open.
        assertEquals(0.5f, first.findViewById(R.id.iv_prev).getAlpha(), 0);
        first.findViewById(R.id.iv_prev).performClick();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        // Next starts a new player for the neighbour, passing the radio and its index as "radio"
        // and "radioPos", and finishes the current one.
        first.findViewById(R.id.iv_next).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("Radio 2", ((Radios) next.getParcelableExtra("radio")).getName());
        assertEquals(1, next.getIntExtra("radioPos", -1));
        assertTrue(first.isFinishing());

        // Index 2 is the last of the three radios, so next is the dimmed end here.
        RadioPlayerCompatActivity last = open(2);
        assertEquals(0.5f, last.findViewById(R.id.iv_next).getAlpha(), 0);
        last.findViewById(R.id.iv_next).performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
        // Previous from index 2 targets index 1.
        last.findViewById(R.id.iv_prev).performClick();
        assertEquals(1, shadowOf(last).getNextStartedActivity().getIntExtra("radioPos", -1));
    }

    @Test
    public void theSleepTimerStopsTheRadioAfterTheChosenTimeAndChoiceZeroCancelsIt() throws Exception {
        RadioPlayerCompatActivity player = openPlaying(0);

        // List choice 2 is saved as "radio_timer_pos" and shown as a thirty-minute countdown
        // "00:30:00".
        chooseSleepTime(player, 2);
        assertEquals(2, new SharedPreferencesUtility(app).getIntegerPrefValue("radio_timer_pos"));
        assertEquals("00:30:00", text(player, R.id.tv_stopTime));
        // The timer task is run directly instead of waiting thirty minutes; it must stop playback
        // and clear `mTimerToStopRadio`.
        player.mTimerTaskToStopRadio.run();
        waitUntil(() -> "PlaybackStatus_STOPPED".equals(player.mRadioState));
        assertNull(player.mTimerToStopRadio);
        assertEquals(app.getString(R.string.radioStateIdle), text(player, R.id.tv_radioState));

        player.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> PLAYING.equals(player.mRadioState));
        // After choosing 2 again, reopening the dialog shows that saved choice checked, and choice
        // 0 cancels the timer and hides the countdown.
        chooseSleepTime(player, 2);
        AlertDialog dialog = openSleepTimer(player);
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        choose(dialog, 0);
        assertNull(player.mTimerToStopRadio);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.tv_stopTime).getVisibility());
    }

    @Test
    public void recordsTheStreamIntoAnMp3FileAndARow() throws Exception {
        // Recording writes to external storage, so the permission is granted before the player
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RadioPlayerCompatActivity player = openPlaying(0);

        player.findViewById(R.id.iv_record).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_recorderTime).getVisibility());
        // The recording is taken as the only entry in the external files directory.
        File file = app.getExternalFilesDir(null).listFiles()[0];
        // Bytes in the file show the stream is being copied into it.
        waitUntil(() -> file.length() > 0);
        // `isOpen` inspects this process's descriptors, proving the recorder still holds the file
        // while recording.
        assertTrue("open while recording", isOpen(file));
        // The second tap on record stops recording and triggers the save.
        player.findViewById(R.id.iv_record).performClick();

        waitUntil(() -> app.getString(R.string.recordingSaved).equals(snackbar(player)));
        // The name is the channel name followed by six underscore-separated numeric groups of 2,
        // 2, 4, 2, 2 and 2 digits, ending in ".mp3".
        assertTrue(file.getName().matches("Radio 1_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp3"));
        // The recording row must be in the content provider with the file's absolute path and the
        // channel name.
        try (Cursor row = app.getContentResolver().query(TableRecordings.ColumnEntry.CONTENT_URI, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getAbsolutePath(), row.getString(row.getColumnIndex("path")));
            assertEquals("Radio 1", row.getString(row.getColumnIndex("channel_name")));
        }
        assertEquals(View.INVISIBLE, player.findViewById(R.id.tv_recorderTime).getVisibility());
        // Closing the file is polled separately because it can finish after the saved snackbar
        // appears.
        waitUntil(() -> !isOpen(file));
    }

    @Test
    public void leavingThePlayerOrTappingAfterTheStreamEndedSavesTheRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Record is tapped and the activity is then destroyed mid-recording, without a second tap.
        openPlaying(0).findViewById(R.id.iv_record).performClick();
        waitUntil(() -> app.getExternalFilesDir(null).listFiles()[0].length() > 0);
        // `remove(0)` takes this controller out of `opened`, so `tearDown` does not drive its
        // lifecycle a second time; destroying it must still save one row.
        opened.remove(0).pause().stop().destroy();
        assertEquals(1, rows(TableRecordings.ColumnEntry.CONTENT_URI));

        // This server answers with just three bytes, so the recording task reaches the end of the
        // stream and finishes by itself.
        HttpServer ended = serve(200, "abc");
        radios.get(1).setLink(url(ended) + "stream");
        // The new link needs its own media entry, or the shadow player could not prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radios.get(1).getLink()),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        RadioPlayerCompatActivity player = openPlaying(1);
        player.findViewById(R.id.iv_record).performClick();
        waitUntil(() -> player.mRadioRecorder.getStatus() == AsyncTask.Status.FINISHED);
        // Tapping record after the task has already finished must still save the recording, giving
        // a second row.
        player.findViewById(R.id.iv_record).performClick();
        ended.stop(0);
        waitUntil(() -> app.getString(R.string.recordingSaved).equals(snackbar(player)));
        assertEquals(2, rows(TableRecordings.ColumnEntry.CONTENT_URI));
    }

    @Test
    public void recordingAndTheSleepTimerAreRefusedWhileNotPlaying() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RadioPlayerCompatActivity player = openPlaying(0);
        // This tap pauses playback, so the player is no longer in PLAYING when record and timer
        // are tried.
        player.findViewById(R.id.iv_play).performClick();

        player.findViewById(R.id.iv_record).performClick();
        waitUntil(() -> app.getString(R.string.radioNotStarted).equals(snackbar(player)));
        // Refusing to record creates no recorder task at all.
        assertNull(player.mRadioRecorder);
        player.findViewById(R.id.iv_stopWatch).performClick();
        waitUntil(() -> app.getString(R.string.radioNotStartedToRunStopWatch).equals(snackbar(player)));
        // No sleep timer dialog is shown, only the refusal snackbar.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theFirstThreeOpensChainTheHintsOfEveryControl() throws Exception {
        RadioPlayerCompatActivity player = open(0);
        // The hints appear in this order, and clicking one dismisses it and shows the next, until
        // none is left.
        for (String title : new String[]{"Play", "Stop", "Next", "Previous", "Record", "Timer"}) {
            GuideView hint = hintOf(player);
            // The title is read as the first child of the hint's first child group.
            assertEquals(title, ((TextView) ((ViewGroup) hint.getChildAt(0)).getChildAt(0)).getText().toString());
            hint.performClick();
        }
        assertNull(hintOf(player));

        // The opens on this line and the next are the second and third, and both still show a
        // hint; the fourth open shows none.
        assertNotNull(hintOf(open(0)));
        assertNotNull(hintOf(open(0)));
        assertNull(hintOf(open(0)));
    }

    private RadioPlayerCompatActivity openPlaying(int position) throws Exception {
        RadioPlayerCompatActivity player = open(position);
        // Returns only once the stream is playing, so callers can act on controls that need
        // playback.
        waitUntil(() -> PLAYING.equals(player.mRadioState));
        return player;
    }

    private RadioPlayerCompatActivity open(int position) {
        Intent intent = new Intent(app, RadioPlayerCompatActivity.class)
                .putExtra("radio", radios.get(position)).putExtra("radioPos", position);
        ActivityController<RadioPlayerCompatActivity> controller =
                Robolectric.buildActivity(RadioPlayerCompatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static AlertDialog openSleepTimer(RadioPlayerCompatActivity player) {
        player.findViewById(R.id.iv_stopWatch).performClick();
        // Returns null when the tap did not show a dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void chooseSleepTime(RadioPlayerCompatActivity player, int position) {
        choose(openSleepTimer(player), position);
    }

    private static void choose(AlertDialog dialog, int position) {
        // Selects the list item, confirms with the positive button, then idles the main looper so
        // posted work finishes before assertions.
        shadowOf(dialog).clickOnItem(position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GuideView hintOf(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Scans the window's top-level children from last to first, so the most recently added
        // `GuideView` wins; null when no hint is showing.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether this process still holds file open. */
    private static boolean isOpen(File file) throws IOException {
        // Each entry under /proc/self/fd is a symbolic link from one of this process's open
        // descriptors to its target path, so this only works where procfs exists.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                // A descriptor can close between the listing and reading its link; that failure is
                // ignored and the scan continues.
                try {
                    if (Files.readSymbolicLink(descriptor).toString().equals(file.getAbsolutePath())) {
                        return true;
                    }
                } catch (IOException e) {
                    // Closed while being listed.
                }
            }
        }
        return false;
    }

    private static int iconOf(Activity activity, int viewId) {
        // `getCreatedFromResId` returns the resource id the drawable was loaded from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The text of the snackbar shown last, or null. */
    static String snackbar(Activity activity) {
        // Walks the whole window tree depth-first and takes the last `snackbar_text` view found.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, List<View> found) {
        // `id` is the design support library's R, since the snackbar's text view id belongs to
        // that library.
        if (view.getId() == id.snackbar_text) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}

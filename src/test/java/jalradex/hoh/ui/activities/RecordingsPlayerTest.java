/*
 * Robolectric tests for the player that replays saved recordings. `setUp` saves three recordings
 * with timestamps 3000, 2000 and 1000, gives each file a five-second `ShadowMediaPlayer` entry,
 * and binds the radio service. `open` passes a recording and its list index as "recordings" and
 * "recordingsPos" and keeps the controller so `tearDown` can close it. One test checks playback
 * with its countdown, the title, the hidden record button, the highlighted list row and the logged
 * event. The other checks next and previous navigation and the end of the list.
 */
package jalradex.hoh.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.model.Recordings;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingsPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private List<Recordings> recordings;

    @Before
    public void setUp() throws Exception {
        // Index 1 is the recording with timestamp 2000, whose file name appears as "2000.mp3" in
        // the title check.
        recordings = saveRecordings(3000, 2000, 1000);
        for (Recordings recording : recordings) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        bindRadioService();
    }

    @After
    public void tearDown() {
        closeAll(opened);
    }

    @Test
    public void playsTheFileCountingDownItsLengthWithTheRecordingHighlighted() throws Exception {
        RecordingsPlayerCompatActivity player = open(1);

        waitUntil(() -> "PlaybackStatus_PLAYING".equals(player.mRadioState));
        // The countdown starts at the full length: 5000 ms shows as "00:00:05".
        assertEquals("00:00:05", ((TextView) player.findViewById(R.id.tv_playerTime)).getText().toString());
        // `runFor(1100)` passes one second with some margin, so exactly one tick lowers the
        // countdown to "00:00:04".
        runFor(1100);
        assertEquals("00:00:04", ((TextView) player.findViewById(R.id.tv_playerTime)).getText().toString());
        assertEquals("2000.mp3", ((TextView) player.findViewById(R.id.tv_radioName)).getText().toString());
        // Recording a recording is not offered, so the record control is hidden.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.iv_record).getVisibility());
        RecyclerView list = player.mRecordingsFragment.getView().findViewById(R.id.rv_recordings);
        // The list row at the same index as the playing recording must have its card painted in
        // the accent colour.
        View card = holderAt(list, 1).itemView.findViewById(R.id.cv_main);
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent), ((ColorDrawable) card.getBackground()).getColor());
        assertEventLogged("Rec Playing channel name : Radio 1");
    }

    @Test
    public void nextAndPreviousOpenTheNeighbourRecordingButNotPastTheEnds() {
        RecordingsPlayerCompatActivity middle = open(1);
        // Next from index 1 opens index 2, the recording with timestamp 1000.
        middle.findViewById(R.id.iv_next).performClick();
        Intent next = shadowOf(middle).getNextStartedActivity();
        assertEquals(RecordingsPlayerCompatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, ((Recordings) next.getParcelableExtra("recordings")).getTimStamp());
        assertEquals(2, next.getIntExtra("recordingsPos", -1));

        open(1).findViewById(R.id.iv_prev).performClick();
        // `opened.get(1)` is the second player, the one opened on the line above; previous from
        // index 1 targets index 0.
        assertEquals(0, shadowOf(opened.get(1).get()).getNextStartedActivity().getIntExtra("recordingsPos", -1));

        RecordingsPlayerCompatActivity last = open(2);
        // Index 2 is the last recording, so next starts nothing.
        last.findViewById(R.id.iv_next).performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    private RecordingsPlayerCompatActivity open(int position) {
        Intent intent = new Intent(app, RecordingsPlayerCompatActivity.class)
                .putExtra("recordings", recordings.get(position)).putExtra("recordingsPos", position);
        ActivityController<RecordingsPlayerCompatActivity> controller =
                Robolectric.buildActivity(RecordingsPlayerCompatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}

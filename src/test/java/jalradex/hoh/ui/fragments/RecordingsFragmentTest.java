/*
 * Tests the recordings list page inside the dashboard. It saves three recordings out of order,
 * finds the `RecordingsFragment` among the dashboard's fragments, and checks that the adapter
 * lists them newest first. Sharing a row must start an activity whose wrapped SEND intent carries
 * a file-provider URI. Deleting one row and then all rows, each after a confirm dialog, must
 * remove database rows and files and finally show the empty view.
 */
package jalradex.hoh.ui.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.ui.activities.DashboardActivity;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsNewestFirstSharesAndDeletesOneOrAllAfterAConfirm() throws Exception {
        List<Recordings> saved = saveRecordings(1000, 3000, 2000);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecordingsFragment page = null;
        // Keeps the last `RecordingsFragment` among the dashboard's fragments; `page` stays null
        // if there is none.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordingsFragment) {
                page = (RecordingsFragment) fragment;
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.rv_recordings);
        List<?> items = page.mAdapter.getItems();
        // Saved as 1000, 3000, 2000, the items come out sorted by timestamp descending: 3000,
        // 2000, 1000.
        assertEquals(3000, ((Recordings) items.get(0)).getTimStamp());
        assertEquals(2000, ((Recordings) items.get(1)).getTimStamp());
        assertEquals(1000, ((Recordings) items.get(2)).getTimStamp());

        holderAt(list, 0).itemView.findViewById(R.id.iv_share).performClick();
        // The SEND intent is read from EXTRA_INTENT of the started activity, so the share goes out
        // wrapped in another intent.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The URI is made of the file-provider authority, the "recordings" path and the file name
        // of the first row, 3000.mp3.
        assertEquals("content://jalradex.hoh.fileprovider/recordings/3000.mp3",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        holderAt(list, 1).itemView.findViewById(R.id.iv_delete).performClick();
        // Deleting asks first; the row and file are gone only after the positive button is
        // pressed.
        confirm(app.getString(R.string.deleteRecordings));
        assertEquals(2, rows(TableRecordings.ColumnEntry.CONTENT_URI));
        assertFalse(new File(saved.get(1).getPath()).exists());
        assertEquals(3, list.getAdapter().getItemCount());

        page.getView().findViewById(R.id.iv_deleteAll).performClick();
        confirm(app.getString(R.string.deleteAllRecordings));
        assertEquals(0, rows(TableRecordings.ColumnEntry.CONTENT_URI));
        // After delete all, the external files directory holds no files at all.
        assertEquals(0, app.getExternalFilesDir(null).list().length);
        TextView empty = page.getView().findViewById(R.id.tv_emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With nothing left, the empty view is shown with the empty-list message.
        assertEquals(app.getString(R.string.recordListEmpty), empty.getText().toString());
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks which confirm is showing by its message, then accepts it and idles the main
        // looper so the deletion finishes before assertions.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Opens the update screen and checks every way out: the update button once the store page returns,
 * the skip button and the toolbar's up arrow. Each one must start the dashboard and finish the
 * screen. In the update test only the web store link can be resolved, so that link is the one the
 * screen must open.
 */
package jalradex.hoh.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalradex.hoh.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    private static final String WEB_LINK = "http://play.google.com/store/apps/details?id=jalradex.hoh";

    @Test
    public void updateOpensTheWebStoreWithoutAStoreAppThenGoesHome() {
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // browser entry added below is the only startable target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();

        // The version label must read exactly "Version 2.5".
        assertEquals("Version 2.5", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(WEB_LINK, store.getDataString());

        // A cancelled result from the store page must still send the user home.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertHome(activity);
    }

    @Test
    public void skipAndTheToolbarArrowGoHome() {
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        activity.findViewById(R.id.btn_skip).performClick();
        assertHome(activity);

        // The first screen is already finishing, so a new one is built to test the arrow.
        activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation arrow has no id of its own, so it is found as the toolbar's ImageButton
        // child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertHome(activity);
    }

    private void assertHome(Activity activity) {
        // Both checks are needed: a screen that only finished, or that opened the dashboard and
        // stayed, fails.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

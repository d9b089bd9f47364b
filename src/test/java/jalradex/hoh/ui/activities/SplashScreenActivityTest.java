/*
 * Tests the splash screen against the local server started in `setUp`. The first test checks that
 * after at least three seconds the splash has stored five papers and a Play Store version code of
 * 25, then opened the dashboard and finished. The second caches version code 26, goes offline, and
 * expects the update screen instead of the dashboard.
 */
package jalradex.hoh.ui.activities;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalradex.hoh.cloud.presenter.SettingsPresenterImpl;
import jalradex.hoh.model.Settings;
import jalradex.hoh.storage.contracts.TablePapers;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startCloud();
    }

    @Test
    public void storesThePapersAndSettingsThenOpensTheDashboardAfterThreeSeconds() throws Exception {
        // The clock is read before `setup()`, so the measured delay covers the whole splash.
        long start = System.currentTimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // The timer's thread starts the next screen, then finishes this one.
        waitUntil(splash::isFinishing);
        // The dashboard may not open before 3000 ms have passed since the splash started.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // The five papers and version code 25 are what the splash fetched from the local server
        // and stored.
        assertEquals(5, rows(TablePapers.ColumnEntry.CONTENT_URI));
        assertEquals(25, new SettingsPresenterImpl(app).getSettings().getPlayStoreVersionCode());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCachedVersionCodeAbove25OpensTheUpdateScreen() throws Exception {
        Settings settings = new Settings();
        settings.setPlayStoreVersionCode(26);
        new SettingsPresenterImpl(app).saveSettings(settings);
        // Offline, the splash falls back on the cached settings; 26 is above 25, so the update
        // screen is chosen.
        setOffline();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // `peekNextStartedActivity` leaves the intent queued, so `getNextStartedActivity` below
        // can still read it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(AppUpdateActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

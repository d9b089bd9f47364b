package jalradex.hoh;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import jalradex.hoh.ui.activities.SplashScreenActivity;
import stubcloud.StubCloud;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() throws Exception {
        StubCloud cloud = StubCloud.start(StubCloud.DEFAULT_PORT, new File("stubs/cloud"));
        try {
            ActivityController<SplashScreenActivity> c = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
            System.out.println("NEXT: " + shadowOf(c.get()).getNextStartedActivity());
        } finally { cloud.stop(); }
    }
}

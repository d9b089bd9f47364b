/*
 * Each screen is opened from an explicit intent by loading the activity class named in its
 * component and driving it through Robolectric's setup, so the splash and the dashboard run their
 * real lifecycles. The intent the splash starts is taken as the dashboard's. The main looper then
 * runs for three seconds so the dashboard's content can load before print walks the view tree and
 * the decor view is drawn into a bitmap.
 */
package jalradex.hoh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static jalradex.hoh.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire runs it only when named): starts the stub
 * cloud, opens the manifest's launcher activity in Robolectric, follows it to the dashboard,
 * prints the texts that the dashboard shows and writes its picture to target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        startCloud();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // peek leaves the intent queued so getNextStartedActivity below can take it; the wait
        // fails after 10 s if the splash never moves on.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity dashboard = open(shadowOf(splash).getNextStartedActivity());
        runFor(3000);

        System.out.println("== " + dashboard.getClass().getSimpleName() + " shows:");
        print(dashboard.getWindow().getDecorView());
        View screen = dashboard.getWindow().getDecorView();
        // The qualifiers set a 360×640 dp screen, which is 720×1280 pixels at xhdpi's 2× density.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target folder must exist there or
        // the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/dashboard.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName yields Class<?>, hence the unchecked cast; getComponent must not be null
        // here, so both intents must be explicit.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view prunes its whole subtree, so texts inside gone or invisible containers are
        // never printed; empty TextViews are skipped too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package jalradex.hoh;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest; it hands its context to code that has none.
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

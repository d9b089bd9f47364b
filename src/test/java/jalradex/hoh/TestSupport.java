package jalradex.hoh;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.presenter.impl.RecordingsPresenterImpl;
import jalradex.hoh.ui.media.exo.RadioService;
import stubcloud.StubCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub cloud on the port of the app's base-URL setting, a wait that runs
 * the main looper, and a one-answer server for the cloud's error paths.
 */
public final class TestSupport {

    private static StubCloud sCloud;

    private TestSupport() {
    }

    /** Starts the stub cloud once; a sandbox that finds the port taken uses the one running. */
    public static synchronized void startCloud() throws IOException {
        if (sCloud != null) {
            return;
        }
        try {
            sCloud = StubCloud.start(StubCloud.DEFAULT_PORT, new File("stubs/cloud"));
        } catch (BindException e) {
            // Started by an earlier sandbox of this test run.
        }
    }

    public static String cloudUrl(String path) {
        return RuntimeEnvironment.getApplication().getString(R.string.cloud_base_url) + path;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until condition holds; fails
     * after 10 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper for millis of real and looper time. */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Creates and binds the holder of position through the list's own adapter. */
    public static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static int rows(Uri table) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Waits for an analytics event whose text holds the given text. */
    public static void assertEventLogged(String text) throws Exception {
        waitUntil(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains(text)));
    }

    /** Saves a recording of "Radio 1" with a small file for each time stamp; returns them newest first. */
    public static List<Recordings> saveRecordings(long... timeStamps) throws IOException {
        RecordingsPresenterImpl presenter = new RecordingsPresenterImpl();
        for (long timeStamp : timeStamps) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), timeStamp + ".mp3");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            Recordings recording = new Recordings();
            recording.setTitle(file.getName());
            recording.setPath(file.getAbsolutePath());
            recording.setChannelName("Radio 1");
            recording.setTimStamp(timeStamp);
            presenter.createRecordings(recording, null);
        }
        return presenter.getRecordings();
    }

    /** The host's part of RadioManager.bind(): Robolectric starts no bound service by itself. */
    public static void bindRadioService() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(null));
    }

    /** Closes the player screens, which would otherwise go on taking the EventBus's playback events. */
    public static void closeAll(List<ActivityController<?>> opened) {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Answers every request with status and body (no body when null); stop it with stop(0). */
    public static HttpServer serve(final int status, final String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}

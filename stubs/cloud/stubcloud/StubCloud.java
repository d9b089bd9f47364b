/*
 * Stand-in for the app's cloud API server, which can't be had here: a small working replacement
 * on the JDK alone. It listens on the loopback address and serves, from cloud.properties beside
 * this folder, fetchPapers, fetchRadios, fetchTvChannels, fetchAds and fetchSettings as
 * {"status":1,"data":[...]}, and the radio streams stream/<name>: the bytes of stream.wav over and
 * over, STREAM_LENGTH of them at the audio's own rate of BYTES_PER_SECOND, as a radio sends them,
 * with ICY metadata (icy-metaint, StreamTitle='Artist - Title';) only when the request asks with
 * "Icy-MetaData: 1". Any other path answers 404.
 *
 * Run from the project folder: java stubs/cloud/stubcloud/StubCloud.java [port]
 */
package stubcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StubCloud {

    /** The port of the app's base-URL setting, R.string.cloud_base_url. */
    public static final int DEFAULT_PORT = 8089;
    public static final int STREAM_LENGTH = 64 * 1024;
    public static final int META_INT = 8192;
    /** stream.wav is 8 kHz, 8-bit mono. */
    public static final int BYTES_PER_SECOND = 8000;

    private final HttpServer mServer;
    private final Properties mData = new Properties();
    private final byte[] mAudio;
    private final String mBase;

    private StubCloud(int port, File folder) throws IOException {
        try (InputStream in = new FileInputStream(new File(folder, "cloud.properties"))) {
            mData.load(in);
        }
        mAudio = Files.readAllBytes(new File(folder, "stream.wav").toPath());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        mBase = "http://" + loopback.getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    /** Starts serving the data of folder (stubs/cloud) on port; 0 picks a free port. */
    public static StubCloud start(int port, File folder) throws IOException {
        return new StubCloud(port, folder);
    }

    /** "http://127.0.0.1:<port>/" */
    public String getBaseUrl() {
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            String data = path.startsWith("fetch") ? mData.getProperty(path) : null;
            String streamTitle = path.startsWith("stream/")
                    ? mData.getProperty("stream." + path.substring("stream/".length()) + ".title") : null;
            if (data != null) {
                byte[] body = ("{\"status\":1,\"data\":" + data.replace("{base}", mBase) + "}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (streamTitle != null) {
                stream(exchange, streamTitle);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (IOException e) {
            // The client went away in the middle of a stream.
        } finally {
            exchange.close();
        }
    }

    private void stream(HttpExchange exchange, String streamTitle) throws IOException {
        boolean withMeta = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        if (withMeta) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (int sent = 0; sent < STREAM_LENGTH; sent += META_INT) {
            for (int i = 0; i < META_INT; i++) {
                out.write(mAudio[(sent + i) % mAudio.length]);
            }
            if (withMeta) {
                out.write(metaBlock(streamTitle));
            }
            out.flush();
            pace();
        }
    }

    private static void pace() throws IOException {
        try {
            Thread.sleep(1000L * META_INT / BYTES_PER_SECOND);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** One length byte (in 16-byte units), then the text padded with zeros. */
    static byte[] metaBlock(String streamTitle) {
        byte[] text = ("StreamTitle='" + streamTitle + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubCloud cloud = start(port, new File("stubs/cloud"));
        System.out.println("Stub cloud serving at " + cloud.getBaseUrl());
    }
}

/*
 * Tests WiseConnectHttpMethod against JDK HttpServer instances running under Robolectric. Each
 * server binds the loopback address on port 0, so the system picks a free port. The run helper
 * reduces any outcome to one value, the parsed JSON on success or the integer code on failure, so
 * a single assertEquals can check either.
 */
package com.evrabex.wisecloudurl.apicalls;

import com.evrabex.wisecloudurl.apicalls.utility.WiSeCloudIllegalArgumentException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WiseConnectHttpMethodTest {

    @Test
    public void sendsTheMethodHeadersAndBodyAndHandsOnTheJsonAnswer() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Records the method, header, Content-Type and body in one string, so one assert
            // checks them all. The test sets no Content-Type, so the assert expects the request
            // itself to send application/json with the body.
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Key") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The answer is wrapped in callback(...), yet the assert expects the inner JSON
            // object, so the request must strip the wrapper.
            byte[] body = "callback({\"status\":1})".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        WiSeCloudNetworkRequest request = new WiSeCloudNetworkRequest();
        request.setUrl(url(server) + "save");
        request.setRequestType(WiSeCloudNetworkRequest.POST_METHOD);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-Key", "k1");
        request.setHeaderMap(header);
        request.setEntity("{\"a\":1}");

        Object answer = run(request);

        server.stop(0);
        assertEquals("POST k1 application/json {\"a\":1}", seen.get());
        assertEquals(1, ((JSONObject) answer).getInt("status"));
        // A 201 answer must also count as success, not only 200.
        HttpServer created = serve(201, "{\"status\":1}");
        assertEquals(1, ((JSONObject) run(get(url(created)))).getInt("status"));
        created.stop(0);
    }

    @Test
    public void reportsAnEmptyAnswerAs101TextThatIsNotJsonAs105AndANetworkErrorAs502() throws Exception {
        HttpServer empty = serve(200, null);
        HttpServer text = serve(200, "not json");
        HttpServer closed = serve(200, "{}");
        // Stopped before use, so its port refuses the connection and the request meets a network
        // error.
        closed.stop(0);

        assertEquals(101, run(get(url(empty))));
        assertEquals(105, run(get(url(text))));
        assertEquals(502, run(get(url(closed))));
        empty.stop(0);
        text.stop(0);
    }

    @Test
    public void theRequestRefusesAnEmptyUrlAnEmptyBodyAndAnUnknownMethod() {
        WiSeCloudNetworkRequest request = new WiSeCloudNetworkRequest();
        assertThrows(WiSeCloudIllegalArgumentException.class, () -> request.setUrl(""));
        assertThrows(WiSeCloudIllegalArgumentException.class, () -> request.setEntity(""));
        // Both a positive and a negative unknown method code are refused.
        assertThrows(WiSeCloudIllegalArgumentException.class, () -> request.setRequestType(7));
        assertThrows(WiSeCloudIllegalArgumentException.class, () -> request.setRequestType(-1));
    }

    private static WiSeCloudNetworkRequest get(String url) {
        WiSeCloudNetworkRequest request = new WiSeCloudNetworkRequest();
        request.setUrl(url);
        return request;
    }

    /** Runs the request; returns the JSON answer or the failure code. */
    private static Object run(WiSeCloudNetworkRequest request) throws Exception {
        // The callback may run on another thread; AtomicReference makes the stored value visible
        // to the test thread, which waits until it is non-null.
        AtomicReference<Object> result = new AtomicReference<>();
        request.setCloudAPICallback(new CloudAPICallback() {
            @Override
            public void onSuccess(JSONObject model) {
                result.set(model);
            }

            @Override
            public void onSuccess(JSONArray model) {
                result.set(model);
            }

            @Override
            public void onFailure(int errorCode, String errormessage) {
                // Stores the code boxed as an Integer, so callers can compare it with int literals
                // such as 101.
                result.set(errorCode);
            }
        });
        new WiseConnectHttpMethod(request).execute();
        waitUntil(() -> result.get() != null);
        return result.get();
    }
}

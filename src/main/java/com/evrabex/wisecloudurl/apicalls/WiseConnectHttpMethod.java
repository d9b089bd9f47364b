/*
 * Runs one HTTP request described by a WiSeCloudNetworkRequest as an AsyncTask and reports the
 * outcome through the request's CloudAPICallback. onPreExecute logs the URL, body and headers
 * through WiSeSdkFileWritter. doInBackground opens an HttpURLConnection, sets the method,
 * timeouts, headers and body in that order, and returns the response text or the NETWORK_ERROR
 * marker. onPostExecute turns that string into onFailure codes 101, 502 or 105, or into onSuccess
 * with a JSONObject. The execute parameters are never read, so the request must be fully
 * configured before execute.
 */
package com.evrabex.wisecloudurl.apicalls;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrabex.wisecloudurl.apicalls.utility.Logger;
import com.evrabex.wisecloudurl.apicalls.utility.Utility;
import com.evrabex.wisecloudurl.apicalls.utility.WiSeCloudConnectStatus;
import com.evrabex.wisecloudurl.apicalls.utility.WiSeSdkFileWritter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseConnectHttpMethod extends AsyncTask<Integer, Void, String> {

    /**
     * The values match WiSeCloudNetworkRequest's codes, and setRequestMethod switches on that
     * class's constants.
     */
    public static final int GET_METHOD = 0;
    public static final int POST_METHOD = 1;
    public static final int PUT_METHOD = 2;
    public static final int HEAD_METHOD = 3;
    public static final int DELETE_METHOD = 4;
    public static final int TRACE_METHOD = 5;
    public static final int OPTIONS_METHOD = 6;
    private static final String TAG = "WiseConnectHttpMethod";
    final String timeOutException = "TIMED_OUT";
    /**
     * Prefix for a non-2xx reply whose error body is empty: a 500 with no body becomes "Response
     * Code : 500".
     */
    final String BAD_REQUEST = "Response Code : ";
    /**
     * Marker returned or appended on I/O failure, which onPostExecute looks for as a substring.
     */
    final String NETWORK_ERROR = "NETWORK_ERROR";
    WiSeCloudNetworkRequest networkRequest;

    /**
     * The context is not stored. The request carries only the callback, so its URL must be set
     * through getNetworkRequest() before execute.
     */
    public WiseConnectHttpMethod(Context ctx, final CloudAPICallback callback) {

        networkRequest = new WiSeCloudNetworkRequest();
        networkRequest.setCloudAPICallback(callback);
    }

    public WiseConnectHttpMethod(@NonNull WiSeCloudNetworkRequest request) {
        // @NonNull is only a hint, so a null argument is rejected here at run time.
        if (request == null) {
            throw new IllegalArgumentException("WiSeCloudNetworkRequest is NULL.");
        }
        this.networkRequest = request;

    }

    @Override
    protected void onPreExecute() {

        WiSeSdkFileWritter.writeToFile("===========================================");
        // A malformed URL is only printed here, and the same error comes up again in
        // doInBackground, where it becomes NETWORK_ERROR.
        try {
            String url = getUrl().toString();
            Logger.i(TAG, "URL : " + url);
            WiSeSdkFileWritter.writeToFile(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String s1 = networkRequest.getEntity();
        // A null or empty body is logged as "n/a".
        s1 = TextUtils.isEmpty(s1) ? "n/a" : s1;
        WiSeSdkFileWritter.writeToFile("Input DATA \n\n " + s1);
        WiSeSdkFileWritter.writeToFile("HEADER DATA \n\n " + getHeaderString());

        // Running status goes 2 here, 1 in doInBackground and 0 in onPostExecute or onCancelled.
        WiSeCloudConnectStatus.getInstance().setApiRunningStatus(2);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        HttpURLConnection cn = null;
        WiSeCloudConnectStatus.getInstance().setApiRunningStatus(1);
        final int type = networkRequest.getRequestType();

        try {
            final URL url = getUrl();
            // Returning null leads to onFailure(101) in onPostExecute, or to onCancelled when the
            // task has been cancelled.
            if (TextUtils.isEmpty(url.toString()) || type == -1 || isCancelled()) {
                if (type == -1) {
                    Logger.e(TAG, "INVALID REQUEST TYPE ||INVALID  REQUEST TYPE ||INVALID ");
                }
                Logger.e(TAG, "INVALID URL ||INVALID URL ||INVALID URL ||INVALID URL ");
                return null;
            }
            cn = (HttpURLConnection) url.openConnection();
            // Runs before any header or body call, while the connection is still unconnected.
            cn = setRequestMethod(cn, type);
            cn.setConnectTimeout(networkRequest.getConnectionTimeout());
            cn.setReadTimeout(networkRequest.getReadTimeout());
            cn.setDoInput(true);
            if (type != GET_METHOD) {
                cn.setDoOutput(true);
            }
            // This second check sets the final value: GET and DELETE get no output stream, and
            // POST, PUT, HEAD, TRACE and OPTIONS get one.
            if (type == GET_METHOD || type == DELETE_METHOD) {
                cn.setDoOutput(false);
            } else {
                cn.setDoOutput(true);
            }
            // Headers must be set before setEntity opens the output stream, because that connects,
            // and HttpURLConnection rejects request properties once it has connected.
            cn = setHeaderData(cn);
            cn = setEntity(cn);
            // Sends the request if it has not gone out yet and blocks, within the two timeouts,
            // until the status line arrives.
            int responseCode = cn.getResponseCode();
            Logger.d(TAG, "Response code....." + responseCode);
            String jsonResult = "";
            // Every 2xx code counts as success. Any other code is read from the error stream.
            if (responseCode / 100 == 2) {
                jsonResult = readResponseStream(cn.getInputStream());
            } else {
                // getErrorStream can return null, and InputStreamReader then throws a
                // NullPointerException that is caught here and becomes NETWORK_ERROR.
                try {
                    jsonResult = readResponseStream(cn.getErrorStream());
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    return NETWORK_ERROR;
                }
                // A non-empty error body, such as a JSON error object on a 404, is returned as-is
                // and goes through the same parsing as a success.
                if (TextUtils.isEmpty(jsonResult)) {
                    jsonResult = BAD_REQUEST + responseCode;
                }
            }
            if (!isCancelled()) {
                return jsonResult;
            }
            return jsonResult;
        } catch (InterruptedIOException e) {
            Logger.e(TAG, e.getMessage());
            return NETWORK_ERROR;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return NETWORK_ERROR;
        } finally {
            if (cn != null) {
                // Runs on every path, including the early null return, after the body has been
                // fully read.
                cn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Cancelled tasks leave the status reset and the callback to onCancelled.
        if (isCancelled()) return;
        super.onPostExecute(result);
        // Status is reset before any callback runs, so callbacks see 0.
        WiSeCloudConnectStatus.getInstance().setApiRunningStatus(0);

        // Reached for the null from an invalid URL or early cancel, and for a successful response
        // with an empty body.
        if (TextUtils.isEmpty(result)) {
            if (networkRequest.cloudAPICallback != null) {
                networkRequest.cloudAPICallback.onFailure(101, "Server response empty");
            }
            return;
        }
        // Any result containing the marker gives 502, including a body cut short by an IOException
        // in readResponseStream.
        if (result.contains(NETWORK_ERROR)) {
            if (networkRequest.cloudAPICallback != null) {
                networkRequest.cloudAPICallback.onFailure(502, "Network Error");
            }
            return;
        } else {
            Logger.v(TAG, "\n\nResponse from Server is : " + getFormattedJson(result) + "\n\n");
        }

        try {
            if (networkRequest.cloudAPICallback != null) {
                // Drops text before the first '{', or else before the first '['. For example, "ok
                // {\"a\":1}" becomes "{\"a\":1}". Text with neither character, such as "Response
                // Code : 500", is kept whole and fails the parse below.
                int firstLocation = result.indexOf("{");
                if (firstLocation == -1) {
                    firstLocation = result.indexOf("[");
                }
                if (firstLocation != -1) {
                    result = result.substring(firstLocation);
                }

                networkRequest.cloudAPICallback.onSuccess(new JSONObject(result));

                // The response and time are logged only after onSuccess returns normally, and only
                // when a callback is set.
                WiSeSdkFileWritter.writeToFile(result);
                WiSeSdkFileWritter.writeToFile("Time :" + Utility.convertTime(System.currentTimeMillis()));
            }
        } catch (JSONException e) {
            // Any result that does not parse as a JSON object ends here as onFailure(105).
            e.printStackTrace();
            if (networkRequest.cloudAPICallback != null) {
                networkRequest.cloudAPICallback.onFailure(105, "Json exception in server response");
            }
        }

    }

    @Override
    protected void onCancelled() {
        // Cancelling reports the same 101 as an empty response, and the running status goes back
        // to 0.
        super.onCancelled();
        WiSeCloudConnectStatus.getInstance().setApiRunningStatus(0);
        if (networkRequest.cloudAPICallback != null) {
            networkRequest.cloudAPICallback.onFailure(101, "Server response empty");
        }
    }

    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab". Bytes are decoded with the
     * platform default charset.
     */
    private String readResponseStream(InputStream is) {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
            }
            Logger.v(TAG, "Response from Server is : " + stringBuffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // Text read before the failure is kept, with the marker appended after it.
            stringBuffer.append(NETWORK_ERROR);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();
    }

    private HttpURLConnection setEntity(HttpURLConnection cn) throws IOException {
        // A non-null entity is always non-empty, since the setter rejects empty strings. It is
        // written as UTF-8, and opening the stream connects the request.
        if (networkRequest.getEntity() != null) {
            // request body
            OutputStream os = cn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(networkRequest.getEntity());
            writer.flush();
            writer.close();
            os.close();
            Logger.w(TAG, "SET ENTITY TO STREAM  : " + networkRequest.getEntity());
        } else {
            Logger.w(TAG, "NO ENTITY DATA TO APPEND ||NO ENTITY DATA TO APPEND ||NO ENTITY DATA TO APPEND");
        }
        return cn;
    }

    private HttpURLConnection setHeaderData(HttpURLConnection cn) throws UnsupportedEncodingException {
        boolean isContentTypeAdded = false;
        // Set first so that a caller header with the key accept, set afterwards, replaces it.
        cn.setRequestProperty("accept", "application/json");
        Logger.v(TAG, "HEADER DATA >> accept : application/json");

        if (networkRequest.getHeader() != null) {
            final Iterator<Map.Entry<String, String>> iterator = networkRequest.getHeader().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                cn.setRequestProperty(next.getKey(), next.getValue());
                Logger.v(TAG, "HEADER DATA >> " + next.getKey() + " :" + next.getValue());
                // The key is compared ignoring case, so a caller's "content-type: text/plain"
                // stops the JSON default from being added.
                if (next.getKey().toLowerCase().equalsIgnoreCase("Content-Type")) {
                    isContentTypeAdded = true;
                }
            }
        } else {
            Logger.w(TAG, "NO HEADER DATA TO APPEND ||NO HEADER DATA TO APPEND ||NO HEADER DATA TO APPEND");
        }
        if (!isContentTypeAdded) {
            cn.setRequestProperty("Content-Type", "application/json");
            Logger.v(TAG, "HEADER DATA >> Content-Type : application/json");
        }

        return cn;
    }

    /**
     * A type outside 0 to 6 matches no case and leaves the connection's default method, GET. A
     * ProtocolException is only logged, with the same result.
     */
    private HttpURLConnection setRequestMethod(HttpURLConnection cn, int type) {
        try {
            switch (type) {
                case WiSeCloudNetworkRequest.GET_METHOD:
                    cn.setRequestMethod("GET");
                    Logger.v(TAG, "REQUEST METHOD : GET");
                    break;
                case WiSeCloudNetworkRequest.DELETE_METHOD:
                    cn.setRequestMethod("DELETE");
                    Logger.v(TAG, "REQUEST METHOD : DELETE");
                    break;
                case WiSeCloudNetworkRequest.POST_METHOD:
                    cn.setRequestMethod("POST");
                    Logger.v(TAG, "REQUEST METHOD : POST");
                    break;
                case WiSeCloudNetworkRequest.PUT_METHOD:
                    cn.setRequestMethod("PUT");
                    Logger.v(TAG, "REQUEST METHOD : PUT");
                    break;
                case WiSeCloudNetworkRequest.HEAD_METHOD:
                    cn.setRequestMethod("HEAD");
                    Logger.v(TAG, "REQUEST METHOD : HEAD");
                    break;
                case WiSeCloudNetworkRequest.TRACE_METHOD:
                    cn.setRequestMethod("TRACE");
                    Logger.v(TAG, "REQUEST METHOD : TRACE");
                    break;
                case WiSeCloudNetworkRequest.OPTIONS_METHOD:
                    cn.setRequestMethod("OPTIONS");
                    Logger.v(TAG, "REQUEST METHOD : OPTIONS");
                    break;
            }
        } catch (ProtocolException e) {
            Logger.e(TAG, "CAN'T Set Request method\n\n " + e.getLocalizedMessage());
        }
        return cn;
    }

    private URL getUrl() throws MalformedURLException {
        // Builds a new URL on each call, so onPreExecute and doInBackground each parse the string
        // themselves.
        return new URL(networkRequest.getUrl());
    }

    /**
     * Gives "n/a" for a null or empty map, otherwise one "key :value" entry per header, in the
     * map's iteration order.
     */
    private String getHeaderString() {
        String s = "";
        if (networkRequest.getHeader() == null) {
            return "n/a";
        }
        if (networkRequest.getHeader() != null && networkRequest.getHeader().size() <= 0) {
            return "n/a";
        }
        final Iterator<Map.Entry<String, String>> iterator = networkRequest.getHeader().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            s += next.getKey() + " :" + next.getValue() + " \n ";
        }
        return s;
    }

    public boolean isConnected(HttpURLConnection connection) {
        try {
            connection.connect();
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    public WiSeCloudNetworkRequest getNetworkRequest() {
        return networkRequest;
    }

    /**
     * Unlike the constructor, this does no null check, and the lifecycle methods read whatever
     * request is set when they run.
     */
    public void setNetworkRequest(WiSeCloudNetworkRequest networkRequest) {
        this.networkRequest = networkRequest;
    }

    /**
     * Indents by 4 spaces. Input that is not a JSON object, such as an array or plain text, is
     * returned unchanged.
     */
    private String getFormattedJson(String jsonString) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
            return json.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}

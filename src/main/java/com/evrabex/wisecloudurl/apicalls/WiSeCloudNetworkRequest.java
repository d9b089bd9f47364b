/*
 * Holds the settings for one HTTP call: URL, method code, timeouts, headers, body and the
 * callback, all read by WiseConnectHttpMethod. It starts as a GET with a 30 s connect timeout, a
 * 60 s read timeout and null URL, headers and body. The URL, method and body setters throw
 * WiSeCloudIllegalArgumentException on empty or out-of-range input. The timeout setters only carry
 * an @IntRange lint hint and store any value.
 */
package com.evrabex.wisecloudurl.apicalls;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrabex.wisecloudurl.apicalls.utility.WiSeCloudIllegalArgumentException;

import java.util.HashMap;

public class WiSeCloudNetworkRequest {
    /**
     * Method codes run from 0 to 6 with no gaps, and setRequestType checks its range against the
     * first and last of them.
     */
    public static final int GET_METHOD = 0;
    public static final int POST_METHOD = 1;
    public static final int PUT_METHOD = 2;
    public static final int HEAD_METHOD = 3;
    public static final int DELETE_METHOD = 4;
    public static final int TRACE_METHOD = 5;
    public static final int OPTIONS_METHOD = 6;
    private int connectionTimeout = 30000;
    private int readTimeout = 60000;
    private String url;
    private int requestType = GET_METHOD;
    private HashMap<String, String> header;
    private String entity;
    /**
     * Public, and WiseConnectHttpMethod reads this field directly rather than through the getter.
     */
    public CloudAPICallback cloudAPICallback;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @param connectionTimeout in milli-sec
     */
    public void setConnectionTimeout(@IntRange(from = 10000) int connectionTimeout) {
        // Nothing checks the value at run time, so a value below 10000 is stored as given.
        this.connectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param readTimeout in milli-sec
     */
    public void setReadTimeout(@IntRange(from = 10000) int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        // Both null and "" are rejected, so once a URL has been set it can't be cleared.
        if (TextUtils.isEmpty(url)) {
            throw new WiSeCloudIllegalArgumentException("Url is empty. Provide a valid url");
        }
        this.url = url;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(@IntRange(from = GET_METHOD, to = OPTIONS_METHOD) int requestType) {
        // The check uses GET_METHOD and OPTIONS_METHOD as the bounds, so 7 or -1 throws and 0 to 6
        // is stored.
        if (requestType < GET_METHOD || requestType > OPTIONS_METHOD) {
            throw new WiSeCloudIllegalArgumentException("Invalid networkRequest type.");
        }
        this.requestType = requestType;
    }

    public CloudAPICallback getCloudAPICallback() {
        return cloudAPICallback;
    }

    /**
     * Kindly provide a valid callback. After successful task completion this callback will indicate.
     *
     * @param cloudAPICallback
     */
    public void setCloudAPICallback(@NonNull CloudAPICallback cloudAPICallback) {
        this.cloudAPICallback = cloudAPICallback;
    }

    public String getEntity() {
        return entity;
    }

    /**
     * Set your input data here.
     *
     * @param entity request body
     */
    public void setEntity(String entity) {
        // Null is rejected as well, so the entity stays null only if this setter is never called.
        if (TextUtils.isEmpty(entity)) {
            throw new WiSeCloudIllegalArgumentException("Entity is null. Provide a valid string");
        }
        this.entity = entity;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public void setHeaderMap(@NonNull HashMap<String, String> header) {
        // Keeps the caller's map itself, so entries changed later appear in the headers when the
        // task reads them.
        this.header = header;
    }
}

package com.yy.mobile.http;

import java.util.Map;

/**
 * What the network returned: status code, body and headers.
 */
public class ResponseData {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /**
     * True when the server answered 304 and data is the cached body.
     */
    public final boolean notModified;

    /**
     * Set once; the array and header map are kept as given, not copied.
     */
    public ResponseData(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }
}

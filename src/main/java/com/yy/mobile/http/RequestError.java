package com.yy.mobile.http;

/**
 * Why a request failed; carries the server's response when there was one.
 */
public class RequestError extends Exception {
    /**
     * Null when the request failed before any response came, as the first two constructors leave
     * it.
     */
    public final ResponseData responseData;

    public RequestError() {
        responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        responseData = null;
    }

    public RequestError(ResponseData responseData) {
        this.responseData = responseData;
    }
}

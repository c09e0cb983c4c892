package com.yy.mobile.http;

/**
 * Sees each request before it is sent, e.g. to add common headers.
 */
public interface RequestIntercepter {
    /**
     * Runs before the request is sent, so changes made here go out with it.
     */
    void onIntercept(Request request);
}

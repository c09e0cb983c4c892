package com.yy.mobile.http;

/**
 * Receives the parsed result of a successful request.
 */
public interface ResponseListener<T> {
    /**
     * Gets the parsed result; failures go to ResponseErrorListener instead.
     */
    void onResponse(T response);
}

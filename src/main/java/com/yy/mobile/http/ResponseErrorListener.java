package com.yy.mobile.http;

/**
 * Receives the error of a failed request.
 */
public interface ResponseErrorListener {
    /**
     * Gets the error as raised, so ServerError and TimeoutError can be told apart by type.
     */
    void onErrorResponse(RequestError error);
}

package com.yy.mobile.http;

/**
 * The server answered with an error status code.
 */
public class ServerError extends RequestError {
    /**
     * Keeps the response so listeners can read its status code, body and headers.
     */
    public ServerError(ResponseData responseData) {
        super(responseData);
    }
}

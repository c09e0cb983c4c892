package com.yy.mobile.http;

/**
 * The server answered 401 or 403.
 */
public class AuthFailureError extends RequestError {
    /**
     * Keeps the server's response data for whoever handles the error.
     */
    public AuthFailureError(ResponseData responseData) {
        super(responseData);
    }
}

/*
 * A NetworkError subtype for a missing connection, optionally carrying the causing Throwable.
 */
package com.yy.mobile.http.error;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }

}

/*
 * A RequestError subtype for network-level failures, built with no detail, with a causing
 * Throwable, or with the ResponseData that was received.
 */
package com.yy.mobile.http.error;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseData;

public class NetworkError extends RequestError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(ResponseData responseData) {
        super(responseData);
    }

}

/*
 * Names five standard HTTP status codes as int constants: 200, 206, 304, 401 and 403.
 */
package com.yy.mobile.http.config;

public final class HttpCode {
    public static final int SC_OK = 200;
    public static final int SC_PARTIAL_CONTENT = 206;
    public static final int SC_NOT_MODIFIED = 304;
    public static final int SC_UNAUTHORIZED = 401;
    public static final int SC_FORBIDDEN = 403;
}

/*
 * Holds charset and header-name string constants; its constructor always throws, so it cannot be
 * instantiated.
 */
package com.yy.mobile.http.config;

public class FakeHttpConstant {

    public static final String UTF_8 = "UTF-8";

    public static final String CONTENT_TYPE = "Content-Type";

    FakeHttpConstant() {
        throw new RuntimeException("Stub!");
    }
}

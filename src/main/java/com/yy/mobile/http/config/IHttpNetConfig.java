/*
 * Declares the configuration the HTTP layer reads: an Android Context, a cache directory and size,
 * OkHttp interceptors and request interceptors, which callers may also add.
 */
package com.yy.mobile.http.config;

import android.content.Context;

import com.yy.mobile.http.RequestIntercepter;

import java.util.List;

import okhttp3.Interceptor;

public interface IHttpNetConfig {

    Context getContext();

    String getCacheDir();

    int getCacheSize();

    List<Interceptor> getInterceptors();

    List<RequestIntercepter> getRequestIntercepters();

    void addRequestIntercepter(RequestIntercepter intercepter);

}

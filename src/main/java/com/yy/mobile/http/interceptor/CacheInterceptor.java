/*
 * Rewrites outgoing requests so that, when the device has no network, they carry a cache-control
 * max-age of MaxAge seconds; with a network the request passes on unchanged.
 */
package com.yy.mobile.http.interceptor;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    /**
     * Seconds used as the request max-age, so offline requests accept cached responses up to 30
     * seconds old.
     */
    private static final int MaxAge = 30;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getAppContext())) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().maxAge(MaxAge, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }
}

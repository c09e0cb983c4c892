/*
 * Sets up the shared OkHttp client and sends requests through the task executor. init must run
 * first: it builds a client from the one BaseHttpClient holds, adds an optional disk cache, an
 * IO-pool dispatcher and network interceptors, installs it back into BaseHttpClient and keeps the
 * config. addRequestIntercepter and asySend throw until init has succeeded. asySend runs every
 * request interceptor stored in the config, then hands the request to a RequestMonitor task, while
 * cancel walks the shared client's queued and running calls.
 */
package com.yy.mobile.http.net;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.BaseHttpClient;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestIntercepter;
import com.yy.mobile.http.config.IHttpNetConfig;
import com.yy.mobile.http.interceptor.CacheInterceptor;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.util.taskexecutor.YYTaskExecutorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpNetImp implements IHttpNet {
    private IHttpNetConfig mConfig = null;
    private List<RequestIntercepter> list = new ArrayList<RequestIntercepter>();
    /**
     * Set only at the end of a successful init; it stays false if init throws.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    @Override
    public synchronized void init(@NonNull IHttpNetConfig config) {
        try {
            // build from base http client and add param
            OkHttpClient.Builder builder = BaseHttpClient.getOkHttpClient().newBuilder();
            // A cache is added only when a directory name, a positive size and a context are all
            // given; otherwise the client has no disk cache.
            if (!TextUtils.isEmpty(config.getCacheDir()) && config.getCacheSize()>0 && config.getContext()!=null) {
                // init the http cache
                String cachePath;
                // Uses the external storage root when external storage is available or not
                // removable, else the app's internal cache directory; the configured name becomes
                // a subdirectory of that path.
                if (BasicConfig.getInstance().isExternalStorageAvailable()
                        || !Environment.isExternalStorageRemovable()) {
                    cachePath = getExternalCacheDir(config.getContext()).getPath();
                } else {
                    cachePath = config.getContext().getCacheDir().getPath();
                }
                File cacheDirFile = new File(cachePath + File.separator + config.getCacheDir());
                int cacheSize = config.getCacheSize();
                builder.cache(new Cache(cacheDirFile, cacheSize));
            }
            // use the IO thread pool
            Dispatcher dispatcher = new Dispatcher(YYTaskExecutorHelper.INSTANCE.getIOThreadPool());
            builder.dispatcher(dispatcher);
            // use the http cacheInterceptor
            builder.addNetworkInterceptor(new CacheInterceptor());
            // set interceptor
            if (config.getInterceptors()!=null && config.getInterceptors().size()>0) {
                for (Interceptor intercepter : config.getInterceptors()) {
                    builder.addNetworkInterceptor(intercepter);
                }
            }
            // Replaces the shared client, so cancel afterwards reads this client's dispatcher.
            BaseHttpClient.initOkHttpClient(builder.build());

            mConfig = config;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mInit.set(true);
    }

    @Override
    public void addRequestIntercepter(@NonNull RequestIntercepter requestIntercepter) {
        if(!mInit.get()) {
            throw new RuntimeException("use http addInterceptor but have not init,crash!!!");
        }
        // Stored in the config, where asySend reads it for every later request.
        mConfig.addRequestIntercepter(requestIntercepter);
    }

    private static File getExternalCacheDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath());
    }

    @Override
    public void asySend(@NonNull Request request) {
        asySend(request, YYTaskExecutor.TaskType.NORMAL);
    }

    @Override
    public void asySend(Request request, YYTaskExecutor.TaskType taskType) {
        if(!mInit.get()) {
            throw new RuntimeException("use http asySend but have not init,crash!!!");
        }

        if (mConfig != null && mConfig.getRequestIntercepters() != null && mConfig.getRequestIntercepters().size() >0) {
            for(RequestIntercepter intercepter : mConfig.getRequestIntercepters()) {
                intercepter.onIntercept(request);
            }
        }
        // A missing tag defaults to the request URL.
        if (request.getTag() == null) {
            request.setTag(request.getUrl());
        }
        // Runs on the executor of the given type with zero delay; the network call happens inside
        // RequestMonitor.
        YYTaskExecutor.execute(new RequestMonitor(request), 0L, 0, taskType);
    }

    @Override
    public void cancel(Object tag) {
        // Queued calls are cancelled before running ones; a call matches when its request tag
        // equals the given object.
        for (Call call : BaseHttpClient.getOkHttpClient().dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : BaseHttpClient.getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }
}

/*
 * The request also creates its Network (a BaseNetwork) and its disk Cache on first use, and it
 * uses a default retry policy when none is given. Outcomes go through postResponse. postError
 * stores the error as the response and reuses that path, so success and error share the cancel
 * check, finish and trailing runnable. Progress and cancel notices go through the same deliver
 * step. The cancel and delivered flags are volatile so that a flag written on one thread is seen
 * on another.
 */
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what every request carries and delivers its outcome to the listeners, on the main thread
 * when isRunOnUIThread(), else on the calling thread. Subclasses give the body and the parsing.
 */
public abstract class BaseRequest<T> implements Request<T> {

    /**
     * The connect timeout is separate from the read and write timeout, which comes from the retry
     * policy.
     */
    protected static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000;

    protected String mUrl;
    protected String mHost;
    protected int mMethod = Method.GET;
    protected Map<String, String> mHeaders = new HashMap<String, String>();
    protected Map<String, Object> mHttpParams = new HashMap<String, Object>();
    protected Object mTag;
    protected boolean mRunOnUIThread;
    /**
     * Tells an explicit false apart from a value that was never set.
     */
    protected boolean mHasSetRunOnUIThread;
    protected RetryPolicy mRetryPolicy;
    protected int mConnectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
    protected Network mNetwork;
    protected Cache mCache;
    protected Cache.Entry mCacheEntry;
    protected boolean mShouldCache;
    protected volatile boolean mCanceled;
    protected volatile boolean mDelivered;
    protected Response<T> mResponse;
    protected ResponseListener mSuccessListener;
    protected ResponseErrorListener mErrorListener;
    protected ProgressListener mProgressListener;

    public BaseRequest(String url, ResponseListener successListener, ResponseErrorListener errorListener,
                       ProgressListener progressListener, RetryPolicy retryPolicy) {
        mUrl = url;
        mSuccessListener = successListener;
        mErrorListener = errorListener;
        mProgressListener = progressListener;
        // A null policy gets the default timeout, retry count and backoff multiplier.
        mRetryPolicy = retryPolicy != null ? retryPolicy : new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    @Override
    public void setMethod(int method) {
        mMethod = method;
    }

    @Override
    public void setRunOnUIThread(boolean runOnUI) {
        mRunOnUIThread = runOnUI;
        mHasSetRunOnUIThread = true;
    }

    @Override
    public boolean hasSetRunOnUIThread() {
        return mHasSetRunOnUIThread;
    }

    @Override
    public boolean isRunOnUIThread() {
        return mRunOnUIThread;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The live map is returned, so callers and setUseGzip add headers to the request itself.
        return mHeaders;
    }

    @Override
    public Map<String, Object> getHttpParams() {
        return mHttpParams;
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public void finish(String tag) {
        HttpLog.v("Request finished: %s, %s", tag, mUrl);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public void setHost(String host) {
        mHost = host;
    }

    @Override
    public String getKey() {
        // The key is the URL alone; params and body are not part of it.
        return mUrl;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    @Override
    public void setShouldCache(boolean should) {
        mShouldCache = should;
    }

    @Override
    public boolean shouldCache() {
        return mShouldCache;
    }

    @Override
    public int getTimeoutMs() {
        // Read from the retry policy on each call, so it follows any change the policy makes
        // between attempts.
        return mRetryPolicy.getCurrentTimeout();
    }

    @Override
    public int getConnectTimeoutMs() {
        return mConnectTimeoutMs;
    }

    @Override
    public void setConnectTimeoutMs(int timeout) {
        mConnectTimeoutMs = timeout;
    }

    @Override
    public Response<T> getResponse() {
        return mResponse;
    }

    @Override
    public void postResponse() {
        postResponse(null);
    }

    /**
     * Delivers the parsed response, then runs the runnable (if any); a cancelled request gets
     * neither.
     */
    @Override
    public void postResponse(final Runnable runnable) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a cancel made after posting still suppresses
                // the listeners.
                if (isCanceled()) {
                    finish("canceled-at-delivery");
                    return;
                }
                // mResponse must be set by parseDataToResponse or postError before postResponse is
                // called.
                if (mResponse.isSuccess()) {
                    if (mSuccessListener != null) {
                        mSuccessListener.onResponse(mResponse.result);
                    }
                } else if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(mResponse.error);
                }
                // finish runs before the trailing runnable, and a cancelled request runs neither.
                finish("done");
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(final RequestError error) {
        // Replaces any parsed response, so the error listener receives this error.
        mResponse = Response.error(error);
        postResponse();
    }

    @Override
    public void postProgress(final ProgressInfo progressInfo) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // Progress for a cancelled request is dropped.
                if (mProgressListener != null && !isCanceled()) {
                    mProgressListener.onProgress(progressInfo);
                }
            }
        });
    }

    @Override
    public void postCancel(final String from) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // The given origin is used as the finish tag, so the log shows where the cancel
                // came from.
                finish(from);
            }
        });
    }

    private void deliver(Runnable runnable) {
        // Off the UI thread, the runnable runs at once on the calling thread, so listeners are
        // called before postResponse returns. On the UI thread, a new main-looper Handler posts it
        // for later.
        if (isRunOnUIThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public Network getNetwork() {
        // Created on first use unless setNetwork supplied one first.
        if (mNetwork == null) {
            mNetwork = new BaseNetwork();
        }
        return mNetwork;
    }

    @Override
    public void setNetwork(Network network) {
        mNetwork = network;
    }

    /**
     * The disk cache under the app's "http" cache folder.
     */
    @Override
    public Cache getCache() {
        if (mCache == null) {
            // BasicConfig's app context must be set before the first call, as the cache folder is
            // resolved from it.
            mCache = new DiskCache(DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(), "http"));
        }
        return mCache;
    }

    @Override
    public void markDelivered() {
        mDelivered = true;
    }

    @Override
    public boolean hasHadResponseDelivered() {
        return mDelivered;
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    @Override
    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    @Override
    public ResponseListener getSuccessListener() {
        return mSuccessListener;
    }

    @Override
    public ResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setSuccessListener(ResponseListener listener) {
        mSuccessListener = listener;
    }

    @Override
    public void setErrorListener(ResponseErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * OkHttp asks for gzip and unzips it by itself unless the request names its own encoding, so
     * turning gzip off asks for the identity encoding.
     */
    @Override
    public void setUseGzip(boolean useGzip) {
        if (useGzip) {
            // Removing the header brings back OkHttp's default, in which it asks for gzip and
            // unzips the body itself.
            mHeaders.remove("Accept-Encoding");
        } else {
            mHeaders.put("Accept-Encoding", "identity");
        }
    }
}

package com.yy.mobile.http;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Base interface for all network requests.
 */
public interface Request<T> extends CacheControlable, Thresholdable {

    String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Supported request methods. Method codes are int constants, not an enum, so any other int is
     * not one of these four methods.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    public int getMethod();

    public void setMethod(int method);


    public void setRunOnUIThread(boolean runOnUI);

    public boolean hasSetRunOnUIThread();

    public boolean isRunOnUIThread();

    public Map<String, String> getHeaders();

    public Map<String, Object> getHttpParams();

    public void setTag(Object tag);

    public Object getTag();

    public void setRetryPolicy(RetryPolicy retryPolicy);


    /**
     * The tag passed to finish identifies where the request finished.
     */
    public void finish(String tag);


    public String getUrl();

    public String getHost();

    public void setHost(String host);

    /**
     * Sets the URL of this request.
     */
    public void setUrl(String url);

    /**
     * Returns a cache key for this request.
     */
    public String getKey();

    /**
     * Mark this request as canceled.
     */
    public void cancel();

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled();

    /**
     * Returns a body for a POST or PUT request.
     */
    public RequestBody getRequestBody();

    /**
     * Returns the encoding of the request params.
     */
    @Deprecated
    public String getParamsEncoding();

    public void setShouldCache(boolean should);

    public boolean shouldCache();

    public int getTimeoutMs();

    public int getConnectTimeoutMs();

    public void setConnectTimeoutMs(int timeout);


    public RetryPolicy getRetryPolicy();

    public Response<T> getResponse();

    /**
     * dispatch response data from threadPool
     */
    public void parseDataToResponse(final ResponseData response);

    public void postResponse();

    public void postResponse(Runnable runnable);

    public void postError(RequestError error);


    public void postProgress(ProgressInfo progessInfo);

    public void postCancel(String from);


    public Network getNetwork();


    public void setNetwork(Network network);


    public Cache getCache();


    /**
     * Once marked, hasHadResponseDelivered returns true for this request.
     */
    public void markDelivered();

    public boolean hasHadResponseDelivered();

    public Cache.Entry getCacheEntry();

    public void setCacheEntry(Cache.Entry entry);


    /**
     * @return the successListener
     */
    public ResponseListener getSuccessListener();

    /**
     * @return the errorListener
     */
    public ResponseErrorListener getErrorListener();

    /**
     * @return the progressListener
     */
    public ProgressListener getProgressListener();

    /**
     * @param listener the successListener to set
     */
    public void setSuccessListener(ResponseListener listener);

    /**
     * @param errorListener the errorListener to set
     */
    public void setErrorListener(ResponseErrorListener errorListener);

    /**
     * @param progressListener the progressListener to set
     */
    public void setProgressListener(ProgressListener progressListener);

    public void setUseGzip(boolean useGzip);
}

/*
 * Every constructor chain ends by fixing the method to POST. The raw response bytes become a
 * String in the default params encoding. When caching is on, the response also carries a cache
 * entry built from the body and the ETag and Date headers, which BaseNetwork turns into validators
 * on a later request for the same entry.
 */
package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.internal.http.HttpDate;

/**
 * A POST of the request params; the response body is delivered as a String.
 */
public abstract class AbstractUploadRequest extends BaseRequest<String> {

    protected RequestParam mRequestParam;

    public AbstractUploadRequest(String url, RequestParam param, ResponseListener successListener,
                                 ResponseErrorListener errorListener) {
        this(url, param, successListener, errorListener, null);
    }

    public AbstractUploadRequest(String url, RequestParam param, ResponseListener successListener,
                                 ResponseErrorListener errorListener, ProgressListener progressListener) {
        this(url, param, successListener, errorListener, progressListener, null);
    }

    public AbstractUploadRequest(String url, RequestParam param, ResponseListener successListener,
                                 ResponseErrorListener errorListener, ProgressListener progressListener,
                                 RetryPolicy retryPolicy) {
        super(url, successListener, errorListener, progressListener, retryPolicy);
        mRequestParam = param;
        // Set after the super call so it replaces the GET default of BaseRequest.
        mMethod = Method.POST;
    }

    @Override
    public void parseDataToResponse(ResponseData response) {
        try {
            // The cache entry is built only when the request is set to cache; otherwise the
            // success response carries null.
            mResponse = Response.success(new String(response.data, DEFAULT_PARAMS_ENCODING),
                    shouldCache() ? cacheEntryOf(response) : null);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure becomes an error response rather than an exception, so it
            // reaches the error listener.
            mResponse = Response.error(new RequestError(e));
        }
    }

    /**
     * The body, with the validators (ETag, Date) that the network sends back for the next request.
     */
    private static Cache.Entry cacheEntryOf(ResponseData response) {
        // The network's header map keeps the server's spelling, so it is copied into a
        // case-insensitive map: a header sent as "etag" or "date" is still found.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(response.headers);
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        // A missing or unparsable Date leaves serverDate at 0, which addCacheHeaders takes to mean
        // no If-Modified-Since.
        Date date = headers.containsKey("Date") ? HttpDate.parse(headers.get("Date")) : null;
        entry.serverDate = date == null ? 0 : date.getTime();
        return entry;
    }

    /**
     * Hands the upload's progress to the progress listener.
     */
    public void pushProgress(long done, long total) {
        postProgress(new ProgressInfo(done, total));
    }
}

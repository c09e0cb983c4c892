package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;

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
        mMethod = Method.POST;
    }

    @Override
    public void parseDataToResponse(ResponseData response) {
        try {
            mResponse = Response.success(new String(response.data, DEFAULT_PARAMS_ENCODING), null);
        } catch (UnsupportedEncodingException e) {
            mResponse = Response.error(new RequestError(e));
        }
    }

    /**
     * Hands the upload's progress to the progress listener.
     */
    public void pushProgress(long done, long total) {
        postProgress(new ProgressInfo(done, total));
    }
}

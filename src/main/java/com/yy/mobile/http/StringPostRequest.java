/*
 * Builds the request body from one string and the content type set before sending.
 */
package com.yy.mobile.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts one string as the body, with the given content type.
 */
public class StringPostRequest<T> extends AbstractUploadRequest {

    protected String mContentType;

    /**
     * Starts empty, so a request never given a string posts an empty body.
     */
    protected String mString = "";

    public StringPostRequest(String url, RequestParam param, ResponseListener<T> successListener,
                             ResponseErrorListener errorListener) {
        super(url, param, successListener, errorListener);
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setString(String string) {
        mString = string;
    }

    @Override
    public RequestBody getRequestBody() {
        // A null or unparsable content type gives a body with no media type; otherwise OkHttp
        // encodes the string as UTF-8 unless the type names a charset.
        return RequestBody.create(mContentType == null ? null : MediaType.parse(mContentType), mString);
    }
}

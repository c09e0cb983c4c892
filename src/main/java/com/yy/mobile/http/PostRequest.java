/*
 * Builds a URL-encoded form body from the request's plain and array parameters. Unlike
 * MultipartPostRequest it never sends files, and its values go through FormBody.Builder.add, which
 * percent-encodes them.
 */
package com.yy.mobile.http;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends AbstractUploadRequest {

    public PostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener) {
        super(url, param, successListener, errorListener);
    }

    public PostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener,
                                ProgressListener progressListener) {
        super(url, param, successListener, errorListener, progressListener);
    }

    public PostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener,
            ProgressListener progressListener, RetryPolicy retryPolicy) {
        super(url, param, successListener, errorListener, progressListener,retryPolicy);
    }

    @Override
    public RequestBody getRequestBody() {
        FormBody.Builder builder=new FormBody.Builder();
        Set<Map.Entry<String,String>>entrySets=mRequestParam.getUrlParams().entrySet();
        for(Map.Entry<String,String>entry:entrySets){
            builder.add(entry.getKey(),entry.getValue());
        }
        Set<Map.Entry<String,List<String>>>entryArrays=mRequestParam.getUrlParamsWithArray().entrySet();
        for(Map.Entry<String,List<String>>listEntry:entryArrays){
            // Only the first element of each list is sent: "ids" with ["1","2"] gives ids=1, and
            // an empty list adds no field.
            if(listEntry.getValue().size()>0)
                builder.add(listEntry.getKey(),listEntry.getValue().get(0));
        }
        return builder.build();
    }
}

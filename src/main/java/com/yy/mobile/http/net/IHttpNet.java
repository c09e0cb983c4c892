package com.yy.mobile.http.net;

import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestIntercepter;
import com.yy.mobile.http.config.IHttpNetConfig;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

/**
 * Entry point for sending and cancelling http requests; init must run before any other method.
 */
public interface IHttpNet {
    /**
     * init the net work , should be call first
     * @param config
     */
    void init(IHttpNetConfig config);

    /**
     * add a global request interceptor
     * @param requestIntercepter
     * you can set a global values for early request
     */
    void addRequestIntercepter(RequestIntercepter requestIntercepter);

    /**
     * send a request
     * @param request
     */
    void asySend(Request request);

    /**
     * @param request request
     * @param taskType task type
     * send a request with executor type
     */
    void asySend(Request request, YYTaskExecutor.TaskType taskType);

    /**
     * cancel a request
     * @param tag
     * user should set a tag for each request, normally use the request url as the tag
     */
    void cancel(Object tag);
}

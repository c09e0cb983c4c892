package com.yy.mobile.http;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.config.HttpNetConfigImp;
import com.yy.mobile.http.net.HttpNetImp;
import com.yy.mobile.http.net.IHttpNet;

/**
 * Sends requests through the app's one IHttpNet, which it sets up on first use.
 */
public class RequestManager {

    private static RequestManager sInstance;

    private final IHttpNet mHttpNet = new HttpNetImp();

    /**
     * Synchronized so that concurrent first calls make one instance and set up one IHttpNet.
     */
    public static synchronized RequestManager instance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    /**
     * BasicConfig must hold the app context before the first instance() call; it is read only
     * here.
     */
    private RequestManager() {
        HttpNetConfigImp config = new HttpNetConfigImp();
        config.setContext(BasicConfig.getInstance().getAppContext());
        mHttpNet.init(config);
    }

    public void submitRequest(Request request) {
        mHttpNet.asySend(request);
    }

    /**
     * Posts the params as a form (multipart when it holds files, data or bodies) and hands the
     * String reply to the listener.
     *
     * @param runOnUIThread deliver to the listeners on the main thread
     */
    public void submitMultipartPostRequest(String url, RequestParam param, ResponseListener<String> successListener,
                                           ResponseErrorListener errorListener, boolean runOnUIThread) {
        // Each call builds a new request; the listeners get a String reply.
        MultipartPostRequest<String> request = new MultipartPostRequest<String>(url, param, successListener, errorListener);
        // Set before submitting, so delivery already follows it.
        request.setRunOnUIThread(runOnUIThread);
        submitRequest(request);
    }
}

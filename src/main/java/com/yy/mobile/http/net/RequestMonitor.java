/*
 * Runs one request on a worker thread and delivers its result or error through the request's own
 * post methods.
 */
package com.yy.mobile.http.net;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseData;

/**
 * Runs a request on the network and delivers its result
 */
public class RequestMonitor implements Runnable {
    private Request request = null;

    public RequestMonitor(Request request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // A request cancelled before it starts only gets a cancel notice and never reaches the
            // network.
            if (request.isCanceled()) {
                request.postCancel(getClass().getName() + " Network discard cancelled");
                return;
            }
            ResponseData responseData = request.getNetwork().performRequest(request);

            // If the server returned 304 AND we delivered a response already,
            // we're done -- don't deliver a second identical response.
            if (responseData == null || (responseData.notModified && request.hasHadResponseDelivered())) {
                return;
            }
            request.parseDataToResponse(responseData);
            request.markDelivered();
            request.postResponse();
            // Cached only after posting, and only when caching is on and parsing produced an
            // entry; stored under the request key.
            if (request.shouldCache() && request.getResponse().cacheEntry != null) {
                request.getCache().put(request.getKey(), request.getResponse().cacheEntry);
            }
        } catch (RequestError requestError) {
            checkTestUIThread(requestError);
            parseAndDeliverNetworkError(request, requestError);
        } catch (Exception e) {
            checkTestUIThread(e);
            request.postError(new RequestError(e));
        } catch (Error e) {
            checkTestUIThread(e);
            request.postError(new RequestError(e));
        }
    }

    private void parseAndDeliverNetworkError(Request<?> request, RequestError error) {
        request.postError(error);
    }

    /**
     * In debuggable builds, any caught failure whose message contains " thread " is rethrown as a
     * RuntimeException, escaping run instead of being posted as an error.
     */
    private void checkTestUIThread(Throwable throwable) {
        if (BasicConfig.getInstance().isDebuggable()) {
            if (throwable.getMessage() != null && throwable.getMessage().contains(" thread ")) {
                throw new RuntimeException(throwable);
            }
        }
    }
}

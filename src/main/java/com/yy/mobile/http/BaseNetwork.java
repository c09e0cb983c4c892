/*
 * Sends one Request through a per-call copy of the shared OkHttpClient and turns the outcome into
 * ResponseData or a RequestError. performRequest loops: each pass adds cache validators and
 * executes the call, then either returns (any 2xx, or 304 with the cached body) or sorts the
 * failure. Timeouts and 401/403 go to the request's RetryPolicy, which either allows another pass
 * or throws. The current Call and Response sit in volatile fields so that abort, called from
 * another thread, can cancel the call and close the response.
 */
package com.yy.mobile.http;

import android.os.SystemClock;

import com.yy.mobile.http.error.NetworkError;
import com.yy.mobile.http.error.NoConnectionError;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.internal.http.HttpDate;

/**
 * Sends a request through OkHttp and returns its status, headers and body. One instance serves one
 * request at a time; abort() stops the call in flight.
 */
public class BaseNetwork implements Network {

    protected static final long SLOW_REQUEST_THRESHOLD_MS = 3000;

    protected volatile Call mCall;
    protected volatile okhttp3.Response mResponse;

    @Override
    public ResponseData performRequest(Request<?> request) throws RequestError {
        // Taken once, outside the loop, so the slow-request log counts the time of every retry.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            okhttp3.Response okHttpResponse = null;
            byte[] responseContents = null;
            // Recreated on each pass so that a retry never reports the headers of an earlier
            // attempt.
            Map<String, String> responseHeaders = new HashMap<String, String>();
            try {
                Map<String, String> headers = new HashMap<>();
                // Validators come from the entry set on the request, and on a clash they override
                // the request's own headers in executeOkHttpRequest.
                addCacheHeaders(headers, request.getCacheEntry());
                okHttpResponse = executeOkHttpRequest(request, headers);

                int statusCode = okHttpResponse.code();
                HttpLog.v("Network status code is %d", statusCode);
                responseHeaders = convertHeaders(okHttpResponse.headers());
                // A 304 has no body to read, so the response is closed and the body of the cache
                // entry that supplied the validators is returned, with the not-modified flag set.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    okHttpResponse.close();
                    return new ResponseData(HttpStatus.SC_NOT_MODIFIED,
                            request.getCacheEntry().data, responseHeaders, true);
                }

                // The whole body is read into memory before the status is judged, so an error
                // status still carries its body.
                responseContents = okHttpResponse.body().bytes();

                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                logSlowRequests(requestLifetime, request, statusCode);

                // A non-2xx status is thrown as a bare IOException so the catch below can sort it
                // by status, with the response and body already in hand. For example, 404 becomes
                // a ServerError and 401 goes to the retry policy.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new ResponseData(statusCode, responseContents, responseHeaders, false);

            } catch (SocketTimeoutException e) {
                attemptRetryOnException("Socket", request, new TimeoutError());
            } catch (ConnectTimeoutException e) {
                attemptRetryOnException("Connection", request, new TimeoutError());
            } catch (MalformedURLException e) {
                HttpLog.e(e, "Bad URL " + request.getUrl());
                // A bad URL is not retried; it is rethrown unchecked.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // No response object means the call failed before any response arrived, which is
                // reported as no connection.
                if (okHttpResponse == null) {
                    HttpLog.e("no connection error " + e.getMessage() + ",url:" + request.getUrl());
                    throw new NoConnectionError(e);
                }
                int statusCode = okHttpResponse.code();
                HttpLog.e(e, "Unexpected response code %d for %s", statusCode, request.getUrl());
                // A response with an unread body means reading it failed, which is reported as a
                // network error.
                if (responseContents == null) {
                    throw new NetworkError(e);
                }
                ResponseData networkResponse =
                        new ResponseData(statusCode, responseContents, responseHeaders, false);
                // Only 401 and 403 are retried. Any other status, such as 500, becomes a
                // ServerError at once.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
                } else {
                    throw new ServerError(networkResponse);
                }
            }
        }
    }

    /**
     * Adds the validators of a cached response, so the server can answer 304.
     */
    protected void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A serverDate of 0 means the date is unknown, so no If-Modified-Since is sent.
        if (entry.serverDate > 0) {
            headers.put("If-Modified-Since", HttpDate.format(new Date(entry.serverDate)));
        }
    }

    /**
     * Runs the request on the shared client with the request's timeouts; its tag is the request's
     * tag, so IHttpNet.cancel(tag) finds the call.
     */
    protected okhttp3.Response executeOkHttpRequest(Request request, Map<String, String> headers)
            throws IOException {
        // newBuilder keeps the shared client's pools and DNS and only changes timeouts. Read and
        // write both use whatever timeout the retry policy currently reports.
        OkHttpClient client = BaseHttpClient.getOkHttpClient().newBuilder()
                .connectTimeout(request.getConnectTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .tag(request.getTag());
        // The request's header map is copied so it is left unchanged; the cache headers are added
        // last and win on the same name.
        Map<String, String> allHeaders = new HashMap<String, String>(request.getHeaders());
        allHeaders.putAll(headers);
        for (Map.Entry<String, String> header : allHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                // POST, PUT and DELETE send the request's body, while GET sends none.
                builder.post(request.getRequestBody());
                break;
            case Request.Method.PUT:
                builder.put(request.getRequestBody());
                break;
            case Request.Method.DELETE:
                builder.delete(request.getRequestBody());
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
        // The call is stored before execute blocks, so abort can cancel it while it is still
        // running.
        mCall = client.newCall(builder.build());
        mResponse = mCall.execute();
        return mResponse;
    }

    protected Map<String, String> convertHeaders(Headers headers) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            result.put(headers.name(i), headers.value(i));
        }
        return result;
    }

    @Override
    public void abort() {
        // Each volatile field is read once into a local, so a concurrent change cannot turn it
        // null between the check and the use.
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        okhttp3.Response response = mResponse;
        if (response != null) {
            response.close();
        }
    }

    protected void logSlowRequests(long requestLifetime, Request<?> request, int statusCode) {
        // Only a request that takes longer than 3000 ms in total is logged, for example one of
        // 3500 ms.
        if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            HttpLog.d("Slow request: %d ms, status %d, url %s",
                    requestLifetime, statusCode, request.getUrl());
        }
    }

    /**
     * Lets the retry policy decide on another attempt.
     *
     * @throws RequestError the given error, when the policy has no attempt left
     */
    protected void attemptRetryOnException(String logPrefix, Request<?> request, RequestError exception)
            throws RequestError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before retry, because the policy may change the timeout, and the log should show
        // the one that just expired.
        int oldTimeout = request.getTimeoutMs();
        try {
            // A normal return means another attempt is allowed, and performRequest's loop sends
            // the request again.
            retryPolicy.retry(exception);
        } catch (RequestError e) {
            HttpLog.i("%s-timeout-giveup [timeout=%d]", logPrefix, oldTimeout);
            throw e;
        }
        HttpLog.i("%s-retry [timeout=%d]", logPrefix, oldTimeout);
    }
}

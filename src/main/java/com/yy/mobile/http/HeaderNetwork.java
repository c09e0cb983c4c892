/*
 * Performs a request but keeps only the status code and headers, retrying on timeouts and auth
 * failures. Each pass of the loop adds cache headers from the request's cache entry and runs the
 * call through executeOkHttpRequest. It then either returns a ResponseData or lets an exception
 * decide between a retry through attemptRetryOnException and a thrown RequestError subtype. A 304
 * returns the cached data, and any other 2xx returns an empty body. The time logged for slow
 * requests is measured from before the first attempt, so it includes retries.
 */
package com.yy.mobile.http;

import android.os.SystemClock;

import com.yy.mobile.http.error.NetworkError;
import com.yy.mobile.http.error.NoConnectionError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Network that only takes the status code and headers of a response; the body is not read.
 */
public class HeaderNetwork extends BaseNetwork {
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private static final long DEFAULT_PROGRESS_PERCENT = 100;
    public static final String TMP_SURFIX = ".tmp";

    protected String mDownloadFilePath;
    protected String mDownloadFileTempPath;
    protected DownloadRequest mDownloadRequest;


    public HeaderNetwork() {

    }

    @Override
    public ResponseData performRequest(Request<?> request) throws RequestError {
        long requestStart = SystemClock.elapsedRealtime();
        // Loops again only when attemptRetryOnException returns normally; every other path returns
        // or throws.
        while (true) {
            okhttp3.Response okHttpResponse = null;
            byte[] responseContents = null;
            Map<String, String> responseHeaders = new HashMap<String, String>();
            try {
                // Gather headers.
                Map<String, String> headers = new HashMap<>();
                addCacheHeaders(headers, request.getCacheEntry());
                okHttpResponse = executeOkHttpRequest(request, headers);

                int statusCode = okHttpResponse.code();
                HttpLog.v("Network status code is %d", statusCode);
                responseHeaders = convertHeaders(okHttpResponse.headers());
                // The 304 reply carries the cache entry's data and has its not-modified flag set
                // to true.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    return new ResponseData(HttpStatus.SC_NOT_MODIFIED,
                            request.getCacheEntry().data, responseHeaders, true);
                }

                // Only the headers are of interest, so the content is always empty.
                responseContents = new byte[0];

                // abort() runs as soon as the headers are taken and before the status check, so
                // even error replies are not read any further.
                abort();

                // if the request is slow, log it.
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                logSlowRequests(requestLifetime, request, statusCode);

                // Non-2xx codes go to the IOException handler below. Because responseContents is
                // already the empty array at that point, the reply becomes an auth retry or a
                // ServerError rather than a NetworkError.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new ResponseData(statusCode, responseContents, responseHeaders, false);

            } catch (SocketTimeoutException e) {
                attemptRetryOnException("Socket",
                        request, new TimeoutError());
            } catch (ConnectTimeoutException e) {
                attemptRetryOnException("Connection",
                        request, new TimeoutError());
            } catch (MalformedURLException e) {
                HttpLog.e(e, "Bad URL " + request.getUrl());
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                ResponseData networkResponse = null;
                int statusCode = 0;
                if (okHttpResponse != null) {
                    statusCode = okHttpResponse.code();
                    HttpLog.e(e, "Unexpected response code %d for %s",
                            statusCode, request.getUrl());

                    if (responseContents != null) {
                        networkResponse =
                                new ResponseData(statusCode, responseContents, responseHeaders, false);
                        // Example: a 403 retries with an AuthFailureError carrying the empty-body
                        // response, while a 404 or 500 throws ServerError.
                        if (statusCode == HttpStatus.SC_UNAUTHORIZED ||
                                statusCode == HttpStatus.SC_FORBIDDEN) {
                            attemptRetryOnException("auth",
                                    request, new AuthFailureError(networkResponse));
                        } else {
                            HttpLog.e(e, "Server error code:" + networkResponse.statusCode + ",url:" + request.getUrl() + ",data:" + new String(networkResponse.data));
                            throw new ServerError(networkResponse);
                        }
                    } else {
                        // Reached when a response exists but the failure came before
                        // responseContents was set, such as while converting headers; the error
                        // then carries a null response.
                        throw new NetworkError(networkResponse);
                    }
                } else {
                    // With no response at all the call itself failed, which is reported as a
                    // NoConnectionError wrapping the cause.
                    HttpLog.e("no connection error " + e.getMessage() + ",url:" + request.getUrl());
                    throw new NoConnectionError(e);
                }
            }
        }
    }

}

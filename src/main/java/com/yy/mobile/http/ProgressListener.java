package com.yy.mobile.http;

/**
 * Receives the progress of a request's body as it is sent.
 */
public interface ProgressListener {
    /**
     * Called with one ProgressInfo for each update, in bytes.
     */
    void onProgress(ProgressInfo info);
}

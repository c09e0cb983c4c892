/*
 * An immutable pair of bytes done and total bytes, handed to a ProgressListener.
 */
package com.yy.mobile.http;

/**
 * Bytes done out of the total.
 */
public class ProgressInfo {
    private final long mProgress;
    private final long mTotal;

    public ProgressInfo(long progress, long total) {
        mProgress = progress;
        mTotal = total;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getTotal() {
        return mTotal;
    }
}

/*
 * Counts the retries of one request and grows its timeout for each; retry throws the error back
 * once the count passes the limit.
 */
package com.yy.mobile.http;

/**
 * Tries a request up to maxRetries more times; each retry grows the timeout by timeout * backoff.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public void retry(RequestError error) throws RequestError {
        mCurrentRetryCount++;
        // The timeout grows before the limit check: 10000 ms with backoff 1 becomes 20000, then
        // 40000.
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        // With one retry allowed, the first retry passes and the second throws.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}

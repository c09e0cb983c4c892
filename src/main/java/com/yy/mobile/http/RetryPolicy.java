package com.yy.mobile.http;

/**
 * Decides the timeout of each attempt and whether a failed attempt is tried again.
 */
public interface RetryPolicy {

    /**
     * @return the timeout of the next attempt, in milliseconds
     */
    int getCurrentTimeout();

    /**
     * Prepares the next attempt.
     *
     * @throws RequestError the given error, when no attempt is left
     */
    void retry(RequestError error) throws RequestError;
}

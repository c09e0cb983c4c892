package com.yy.mobile.stuckminor.base;

import android.content.Context;

/**
 * Watches the messages of one thread's Looper.
 */
public interface ILooperMonitor {

    /**
     * listener hears of a message still running timeoutMillis after it began, with the stack of
     * thread at that moment.
     */
    void setANRListener(Context context, IANRListener listener, long timeoutMillis, Thread thread);

    /**
     * The listener hears every message, whether or not it ran past the timeout.
     */
    void setMsgListener(IMsgListener listener);

    /**
     * Must run on the thread whose Looper is to be watched.
     */
    void start();

    /**
     * Undoes start.
     */
    void stop();
}

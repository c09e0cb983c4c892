package com.yy.mobile.stuckminor.base;

/**
 * The stack trace is a snapshot taken while the slow message is still running.
 */
public interface IANRListener {

    /**
     * Called on the monitor's own thread while the message is still running.
     */
    void onANR(String msg, long costMillis, StackTraceElement[] stackTrace);
}

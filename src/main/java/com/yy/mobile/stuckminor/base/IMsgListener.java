package com.yy.mobile.stuckminor.base;

/**
 * Hears every message, fast or slow, so it must stay cheap because it runs on the watched thread.
 */
public interface IMsgListener {

    /**
     * Called on the watched thread after each message, with its Looper's dispatch line.
     */
    void onMsgHandled(String msg, long costMillis);
}

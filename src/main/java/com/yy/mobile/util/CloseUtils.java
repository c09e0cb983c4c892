package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import java.io.Closeable;

public class CloseUtils {

    /**
     * Closes a possibly null stream, logging rather than throwing a failure.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            MLog.error("CloseUtils", "safeClose error", e);
        }
    }
}

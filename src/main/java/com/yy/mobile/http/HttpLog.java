/*
 * Static front for MLog that writes every entry under the tag "HttpLog", with a switch that moves
 * verbose messages to the debug level.
 */
package com.yy.mobile.http;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

public class HttpLog {

    private static final String TAG = "HttpLog";

    private static boolean verboseLogEnable = false;

    public static boolean isDebug() {
        return BasicConfig.getInstance().isDebuggable();
    }

    /**
     * With the switch on, messages go out through MLog.debug when MLog.isLogLevelAboveDebug() is
     * true. With it off, they go through MLog.verbose only when MLog.isLogLevelAboveVerbose() is
     * false.
     */
    public static void v(String log, Object... args) {
        if (verboseLogEnable) {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, log, args);
            }
        } else {
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(TAG, log, args);
            }
        }
    }

    public static void i(String log, Object... args) {
        MLog.info(TAG, log, args);
    }

    /**
     * Logs only when MLog.isLogLevelAboveDebug() returns true.
     */
    public static void d(String log, Object... args) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, log, args);
        }
    }

    public static void e(String log, Object... args) {
        MLog.error(TAG, log, args);
    }

    public static void e(Throwable e, String log, Object... args) {
        MLog.error(TAG, log, e, args);
    }


    /**
     * A malformed pattern or mismatched arguments yields an empty string instead of an exception.
     */
    static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The flag is static, so it affects every later v call.
     */
    public static void setVerboseLogEnable(boolean enable) {
        verboseLogEnable = enable;
    }


}

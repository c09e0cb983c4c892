/*
 * Formats an entry and prints it to logcat, adding the stack trace on a new line when a throwable
 * is given.
 */
package com.yy.mobile.util.log.logger.printer;

import android.util.Log;

import com.yy.mobile.util.log.logger.Utils;

/**
 * Sends an entry to android.util.Log at its level.
 */
public class AndroidPrinter {
    public static void log(String level, String tag, Throwable throwable, String msgWithFormat, Object... args) {
        String message = Utils.createMessage(msgWithFormat, args);
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        int priority;
        // Only the first letter of the level counts: "W..." maps to WARN, while null, empty or any
        // letter but V, D, W or E maps to INFO.
        switch (level == null || level.isEmpty() ? 'I' : level.charAt(0)) {
            case 'V':
                priority = Log.VERBOSE;
                break;
            case 'D':
                priority = Log.DEBUG;
                break;
            case 'W':
                priority = Log.WARN;
                break;
            case 'E':
                priority = Log.ERROR;
                break;
            default:
                priority = Log.INFO;
        }
        Log.println(priority, tag, message);
    }
}

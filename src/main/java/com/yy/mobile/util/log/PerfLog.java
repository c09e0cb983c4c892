package com.yy.mobile.util.log;

import android.util.Log;

/**
 * Reports the logger's own failures, which can't go through the logger itself.
 */
public class PerfLog {
    public static void webLog(String tag, String message) {
        Log.w(tag, message);
    }
}

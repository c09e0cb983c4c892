package com.yy.mobile.util;

import android.os.SystemClock;
import android.util.Printer;

/**
 * A stop watch that writes its tag and times to a printer.
 */
public class LoggingStopWatch {

    private final String mTag;

    /**
     * Not final: the printer may be set later, changed, or left null.
     */
    private Printer mPrinter;

    public LoggingStopWatch(String tag) {
        mTag = tag;
    }

    public void setPrinter(Printer printer) {
        mPrinter = printer;
    }

    /**
     * Prints the tag with the start time (elapsed since boot, in ms).
     */
    public void start() {
        if (mPrinter != null) {
            // elapsedRealtime counts deep sleep too, unlike uptimeMillis.
            mPrinter.println(mTag + " start: " + SystemClock.elapsedRealtime());
        }
    }
}

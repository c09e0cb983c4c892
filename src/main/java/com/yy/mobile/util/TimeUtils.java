package com.yy.mobile.util;

import java.util.concurrent.TimeUnit;

/**
 * Time units for converting durations.
 */
public class TimeUtils {

    /**
     * The plain TimeUnit constant, e.g. MINUTES.toMillis(2) is 120000.
     */
    public static final TimeUnit MINUTES = TimeUnit.MINUTES;
}

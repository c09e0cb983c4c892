/*
 * Bridges the A/B test library's logging interface to MLog, sending each level to the matching
 * MLog call through one shared instance.
 */
package com.yy.mobile.abtest;

import com.yy.abtest.IYYABTestLog;
import com.yy.mobile.util.log.MLog;

public class YYABTestLogger implements IYYABTestLog {

    /**
     * Created on the first call and reused after that.
     */
    public static YYABTestLogger getInstance() {
        if (mYYABTestLogger == null) {
            mYYABTestLogger = new YYABTestLogger();
        }
        return mYYABTestLogger;
    }

    @Override
    public void verbose(String tag, String msg) {

        MLog.verbose(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {

        MLog.debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {

        MLog.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {

        MLog.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {

        MLog.error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {

        MLog.error(tag, msg);
    }

    private static YYABTestLogger mYYABTestLogger;

}

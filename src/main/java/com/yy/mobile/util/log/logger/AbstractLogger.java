/*
 * Filters log calls against a changeable level threshold and routes every level method into one
 * abstract sink that subclasses implement. Each level method returns early when mOutputLevel is
 * above its level. Otherwise it picks a prefix such as "V/:" or "E/:" and calls the private log,
 * which adds the current wall-clock time and thread name before calling the abstract log. The
 * Object-tag overloads first turn the tag into a string through tag().
 */
package com.yy.mobile.util.log.logger;

import com.yy.mobile.util.log.MLog;

/**
 * 日志输出抽象层.<br>
 * 实现日志格式化，生成最终要输出的消息体，免于外部调用传入.
 *
 */
public abstract class AbstractLogger implements ILogger {

    /**
     * Threshold compared against MLog's levels (1 to 5): v passes only at LEVEL_VERBOSE or below, d
     * at LEVEL_DEBUG, i at LEVEL_INFO, w at LEVEL_WARN, e at LEVEL_ERROR. A value of 6 or more
     * drops every call; 0 or below lets all through.
     */
    protected int mOutputLevel = MLog.LEVEL_VERBOSE;

    @Override
    public void v(String tag, String message, Object... args) {
        // A threshold equal to LEVEL_VERBOSE still passes, because only a strictly greater value
        // returns; every level method below uses the same strict comparison.
        if (mOutputLevel > MLog.LEVEL_VERBOSE) {
            return;
        }

        // The throwable slot is null here; only the e overloads that take a Throwable pass one
        // through.
        log("V/:", tag, null, message, args);
    }

    @Override
    public void d(String tag, String message, Object... args) {
        if (mOutputLevel > MLog.LEVEL_DEBUG) {
            return;
        }

        log("D/:", tag, null, message, args);
    }

    @Override
    public void i(String tag, String message, Object... args) {
        if (mOutputLevel > MLog.LEVEL_INFO) {
            return;
        }

        log("I/:", tag, null, message, args);
    }

    @Override
    public void w(String tag, String message, Object... args) {
        if (mOutputLevel > MLog.LEVEL_WARN) {
            return;
        }

        log("W/:", tag, null, message, args);
    }

    @Override
    public void e(String tag, String message, Object... args) {
        if (mOutputLevel > MLog.LEVEL_ERROR) {
            return;
        }

        log("E/:", tag, null, message, args);
    }

    @Override
    public void e(String tag, Throwable throwable, String message, Object... args) {
        if (mOutputLevel > MLog.LEVEL_ERROR) {
            return;
        }

        log("E/:", tag, throwable, message, args);
    }

    @Override
    public void v(Object tag, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_VERBOSE) {
            return;
        }

        // tag(tag) maps null to an empty string and passes String tags through unchanged; any
        // other object logs under its simple class name, so passing a GeneralLogger instance logs
        // the tag "GeneralLogger".
        log("V/:", tag(tag), null, msgWithFormat, args);
    }

    @Override
    public void d(Object tag, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_DEBUG) {
            return;
        }

        log("D/:", tag(tag), null, msgWithFormat, args);
    }

    @Override
    public void i(Object tag, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_INFO) {
            return;
        }

        log("I/:", tag(tag), null, msgWithFormat, args);
    }

    @Override
    public void w(Object tag, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_WARN) {
            return;
        }

        log("W/:", tag(tag), null, msgWithFormat, args);
    }

    @Override
    public void e(Object tag, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_ERROR) {
            return;
        }

        log("E/:", tag(tag), null, msgWithFormat, args);
    }

    @Override
    public void e(Object tag, Throwable throwable, String msgWithFormat, Object... args) {
        if (mOutputLevel > MLog.LEVEL_ERROR) {
            return;
        }

        log("E/:", tag(tag), throwable, msgWithFormat, args);
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return "";
        }

        if (tag instanceof String) {
            return (String) tag;
        } else {
            // getSimpleName returns an empty string for anonymous classes, so such tags log as
            // empty.
            return tag.getClass().getSimpleName();
        }
    }

    /**
     * 真正输出的函数.
     * @param level 日志等级.
     * @param time 日志时间戳.
     * @param thread 线程信息.
     * @param tag 日志TAG.
     * @param throwable 日志抛出的异常.
     * @param message 日志消息.
     * @param args 格式化字符串.
     */
    public abstract void log(String level, long time, String thread, String tag, Throwable throwable, String message,
            Object... args);

    /**
     * Time and thread are taken here, on the calling thread, before any asynchronous hand-off in a
     * subclass, so they record when and where the call was made rather than when it is printed.
     */
    private void log(String level, String tag, Throwable throwable, String msgWithFormat, Object... args) {
        log(level, System.currentTimeMillis(), Utils.getCurrentThreadName(), tag, throwable, msgWithFormat, args);
    }

    /**
     * Calls that have already passed their level check are not affected; the new value applies
     * from the next call.
     */
    public void setOutputLevel(int level) {
        mOutputLevel = level;
    }
}

package com.yy.mobile.util.log.logger;

/**
 * 日志输出抽象接口.
 *
 */
public interface ILogger {

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void v(String tag, String msgWithFormat, Object... args);

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void d(String tag, String msgWithFormat, Object... args);

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void i(String tag, String msgWithFormat, Object... args);

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void w(String tag, String msgWithFormat, Object... args);

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void e(String tag, String msgWithFormat, Object... args);

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param throwable An exception to log.
     * @param msgWithFormat The message you would like logged.
     * @param args 格式化字符串.
     */
    void e(String tag, Throwable throwable, String msgWithFormat, Object... args);

    /**
     * Object-tag variants: a String is used as the tag, null as an empty tag, any other object by
     * its class's simple name.
     */
    void v(Object tag, String msgWithFormat, Object... args);
    void d(Object tag, String msgWithFormat, Object... args);
    void i(Object tag, String msgWithFormat, Object... args);
    void w(Object tag, String msgWithFormat, Object... args);
    /**
     * Uses the ERROR level threshold, the same as the String-tag e().
     */
    void e(Object tag, String msgWithFormat, Object... args);
    void e(Object tag, Throwable throwable, String msgWithFormat, Object... args);

    /**
     * 清空buffer，立即输出.
     */
    void flush();

    /**
     * 停止logger.
     * 释放一些持有的对象.
     */
    void stop();
}

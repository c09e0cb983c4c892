/*
 * Helper functions for the logger: message formatting that falls back to the raw text,
 * null-tolerant string checks and comparison, a thread label for log records, and creation of a
 * log file together with its directory.
 */
package com.yy.mobile.util.log.logger;

import android.os.Looper;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.PerfLog;
import com.yy.mobile.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.IOException;

/**
 * 通用工具类.
 *
 */
public class Utils {

    public static String createMessage(String messageFormat, final Object... args) {
        try {
            if (args == null ||args.length == 0) {
                //格式化字串含有%时，下面则会因为缺少参数而报错
                return messageFormat;
            }
            // createMessage("%d items", 3) yields "3 items". A mismatch such as ("%d", "x") throws
            // inside format, and the catch returns the raw format string.
            return String.format(messageFormat, args);
        } catch (Exception e) {
            if (BasicConfig.getInstance().isDebuggable()) {
                AndroidPrinter.log("E/:", "Utils format error:", e, messageFormat);
            }
            return messageFormat;
        }
    }

    /**
     * Returns a boxed Boolean; null and "" count as empty, but a string of spaces does not.
     */
    public static Boolean isEmpty(String str) {
        return (str == null || str.equals(""));
    }

    public static boolean equal(String s1, String s2) {
        return equal(s1, s2, false);
    }

    /**
     * Two nulls are equal, but a null and a non-null are not: equal(null, null) is true and
     * equal("a", null) is false.
     */
    public static boolean equal(String s1, String s2, boolean ignorCase) {
        if (s1 == null || s2 == null) {
            return s1 == null && s2 == null;
        }

        if (ignorCase) {
            return s1.equalsIgnoreCase(s2);
        }

        return s1.equals(s2);
    }

    private static Thread sMainThread = null;

    /**
     * 获取当前线程名，为主线程是返回:main
     *
     * @return 线程名
     */
    public static String getCurrentThreadName() {
        // The main thread is looked up once and cached; while no main Looper exists the field
        // stays null and the lookup is retried on the next call.
        if (sMainThread == null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                sMainThread = mainLooper.getThread();
            }
        }
        Thread current = Thread.currentThread();
        if (sMainThread == current) {
            return "main";
        } else if (current.getName() == null || current.getName().length() == 0) {
            return String.valueOf(current.getId());
        }
        return current.getName();
    }

    /**
     * 确保日志输出文件存在.
     *
     * @param file 文件名.
     * @return true 表示新建
     */
    public static boolean ensureFileExist(File file) {
        // Returns false both when the file already exists and when creation fails, so false alone
        // does not mean the file is present.
        if (file == null || file.exists()) {
            return false;
        }

        // Missing parent directories are created first, because createNewFile throws IOException
        // when the parent directory does not exist.
        new File(file.getParent()).mkdirs();

        try {
            file.createNewFile();
            return true;
        } catch (IOException e) {
            PerfLog.webLog("mlog", "ensureFileExist createNewFile " + e.getMessage());
        }

        return false;
    }

}

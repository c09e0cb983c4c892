/*
 * Routes log calls from anywhere in the app to one shared ILogger, which initialize builds and
 * stop tears down. Every log, flush and path call reads the volatile logger into a local once, so
 * a stop on another thread can't null it between the check and the use. Before initialize or after
 * stop these calls do nothing. The level is also kept here so callers can test it before building
 * a message.
 */
package com.yy.mobile.util.log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.logger.GeneralLogger;
import com.yy.mobile.util.log.logger.ILogger;

/**
 * The library's logging facade. Until {@link #initialize} runs, calls are dropped.
 */
public class MLog {
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    private static volatile ILogger sLogger;
    /**
     * Starts at LEVEL_VERBOSE, so before initialize the level checks report that verbose and debug
     * lines would pass.
     */
    private static int sLogLevel = LEVEL_VERBOSE;

    /**
     * Starts a GeneralLogger writing files named from the prefix under BasicConfig's log dir,
     * passing entries at and above the level.
     */
    public static synchronized void initialize(String fileNamePrefix, int level) {
        // Set before the logger is built; initialize and stop are both synchronized, so neither
        // can interleave with the other.
        sLogLevel = level;
        sLogger = GeneralLogger.Builder.obtain(BasicConfig.getInstance().getLogDirPath(), fileNamePrefix)
                .setOutputLevel(level)
                .build();
    }

    public static String getCurrentLogFilePath() {
        ILogger logger = sLogger;
        // Null before initialize, after stop, or when the logger is not a GeneralLogger.
        return logger instanceof GeneralLogger ? ((GeneralLogger) logger).getCurrentLogFilePath() : null;
    }

    public static void flush() {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.flush();
        }
    }

    public static synchronized void stop() {
        if (sLogger != null) {
            sLogger.stop();
            sLogger = null;
        }
    }

    /**
     * True when verbose lines are dropped; callers log verbose only when this is false.
     */
    public static boolean isLogLevelAboveVerbose() {
        return sLogLevel > LEVEL_VERBOSE;
    }

    /**
     * True when debug lines pass; callers log debug only when this is true.
     */
    public static boolean isLogLevelAboveDebug() {
        // At LEVEL_INFO (3) this is false; at LEVEL_VERBOSE or LEVEL_DEBUG it is true.
        return sLogLevel <= LEVEL_DEBUG;
    }

    public static void verbose(Object tag, String format, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.v(tag, format, args);
        }
    }

    public static void debug(Object tag, String format, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, format, args);
        }
    }

    public static void info(Object tag, String format, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, format, args);
        }
    }

    public static void warn(Object tag, String format, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, format, args);
        }
    }

    public static void error(Object tag, String format, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, format, args);
        }
    }

    public static void error(Object tag, Throwable throwable) {
        // The empty format with the throwable resolves to the overload below, because that
        // overload takes Throwable as a fixed parameter.
        error(tag, "", throwable);
    }

    public static void error(Object tag, String format, Throwable throwable, Object... args) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, throwable, format, args);
        }
    }
}

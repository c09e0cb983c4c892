/*
 * Delivers log records to an IPrinter on a background thread and can also echo them to logcat. The
 * Builder checks the directory and prefix, falls back to LocalFilePrinter when no factory printer
 * is given, sets the path and listener, and builds the logger. When no executor was supplied, the
 * logger starts its own MyExcutor thread. Each log call fills a pooled LoggerRunnable and queues
 * it, and the worker runs it against the printer and returns it to the pool. flush hands a task to
 * the worker, and stop clears the queue and detaches the executor so later calls queue nothing.
 */
package com.yy.mobile.util.log.logger;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.log.PerfLog;
import com.yy.mobile.util.log.logger.printer.AndroidPrinter;
import com.yy.mobile.util.log.logger.printer.IPrinter;
import com.yy.mobile.util.log.logger.printer.IPrinterFactory;
import com.yy.mobile.util.log.logger.printer.LocalFilePrinter;
import com.yy.mobile.util.log.logger.printer.writer.IPrinterListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通用日志输出.
 * 使用本类，请考虑自定义{@link IPrinterFactory}.
 *
 */
public class GeneralLogger extends AbstractLogger {
    private static final String TAG = "GeneralLogger";
    /**
     * Either the executor given to the Builder or a MyExcutor started in the constructor; stop()
     * sets it to null.
     */
    private IQueueExecutor mExecutor;
    private IPrinter mPrinter;
    private boolean mStoped;
    private boolean mOpenAndroidLog;

    /**
     * With a null executor the logger creates and starts its own worker thread. A supplied
     * executor is used as given, but flush ignores it and stop only detaches it, since both act on
     * MyExcutor alone.
     */
    private GeneralLogger(IPrinter printer, IQueueExecutor executor) {
        mExecutor = executor;
        if (mExecutor == null) {
            initExecutor();
        }
        mPrinter = printer;
    }

    /**
     * Delegates to the printer; this method and the two after it rely on a non-null printer, which
     * build() always provides.
     */
    public void updatePath(String dir, String fileNamePrefix) {
        mPrinter.updatePath(dir, fileNamePrefix);
    }

    public void setPrinterListener(IPrinterListener listener) {
        mPrinter.setListener(listener);
    }

    public String getCurrentLogFilePath() {
        return mPrinter.getCurrentLogFilePath();
    }

    @Override
    public void flush() {
        if (mExecutor != null && mExecutor instanceof MyExcutor) {
            // The calling thread, often the main one, runs at background priority until the flush
            // has run, and the flush task then restores it.
            final Thread callerThread = Thread.currentThread();
            // MyExcutor extends Thread, so this check holds whenever the outer one does.
            if (mExecutor instanceof Thread) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            }
            ((MyExcutor) mExecutor).flush(new Runnable() {
                @Override
                public void run() {
                    // The flush messages are logged only below the info level.
                    if (mOutputLevel < MLog.LEVEL_INFO)
                        log("I/:", System.currentTimeMillis(), "", TAG, null, "flush!");
                    mPrinter.flush(true);
                    if (mOutputLevel < MLog.LEVEL_INFO)
                        log("I/:", System.currentTimeMillis(), "", TAG, null, "flush end!");
                    callerThread.setPriority(Thread.NORM_PRIORITY);
                }
            });
        }
    }

    @Override
    public void stop() {
        // Clearing the queue drops every record not yet handed to the worker; the worker thread
        // itself stays in its loop, waiting on the empty queue.
        if (mExecutor instanceof MyExcutor) {
            ((MyExcutor) mExecutor).doStop();
        }
        // With the executor gone, log() still echoes to logcat when that is enabled, but queues
        // nothing for the printer.
        this.mExecutor = null;
        mStoped = true;
    }

    @Override
    public void setOutputLevel(int level) {
        super.setOutputLevel(level);
    }

    public void setOpenAndroidLogFlag(boolean openAndroidLog) {
        this.mOpenAndroidLog = openAndroidLog;
    }

    private void initExecutor() {
        MyExcutor myExcutor = new MyExcutor();
        this.mExecutor = myExcutor;
        myExcutor.start();
    }

    /**
     * 通用日志输出配置工厂.
     *
     */
    public static class Builder {
        private String mDir;
        private String mFileNamePrefix;
        private IQueueExecutor mExecutor;
        private IPrinter mPrinter;
        private int mLogLevel;
        private IPrinterListener mPrinterListener;
        private boolean mOpenAndroidLog;

        private Builder(String dir, String fileNamePrefix) {
            this.mDir = dir;
            this.mFileNamePrefix = fileNamePrefix;
        }

        /**
         * Both arguments must be non-null and non-empty; obtain(dir, "") throws a RuntimeException
         * before any builder exists.
         */
        public static Builder obtain(String dir, String logNamePrefix) {
            if (Utils.isEmpty(dir) || Utils.isEmpty(logNamePrefix)) {
                throw new RuntimeException("GeneralLoggerlogDir and logName must be not empty!");
            }
            return new Builder(dir, logNamePrefix);
        }

        public Builder setOpenAndroidLogFlag(boolean openAndroidLog) {
            this.mOpenAndroidLog = openAndroidLog;
            return this;
        }

        /**
         * If this is never called, the level stays 0, which by AbstractLogger's threshold lets
         * every level through.
         */
        public Builder setOutputLevel(int level) {
            this.mLogLevel = level;
            return this;
        }

        public Builder setExecutor(IQueueExecutor executor) {
            this.mExecutor = executor;
            return this;
        }

        /**
         * The factory is asked for its printer at once, so a later call replaces it, and a null
         * factory clears it back to the LocalFilePrinter default used in build().
         */
        public Builder setPrinterFactory(IPrinterFactory iPrinterFactory) {
            if (iPrinterFactory != null) {
                mPrinter = iPrinterFactory.getPrinter();
            } else {
                mPrinter = null;
            }
            return this;
        }

        public Builder setPrinterListener(IPrinterListener printerListener) {
            this.mPrinterListener = printerListener;
            return this;
        }

        /**
         * The directory, prefix and listener are applied to whichever printer is chosen, including
         * a factory-made one. The listener is null when setPrinterListener was never called.
         */
        public GeneralLogger build() {
            if (mPrinter == null) {
                mPrinter = new LocalFilePrinter();
            }
            mPrinter.updatePath(mDir, mFileNamePrefix);
            mPrinter.setListener(mPrinterListener);
            GeneralLogger logger = new GeneralLogger(mPrinter, mExecutor);
            logger.setOutputLevel(mLogLevel);
            logger.setOpenAndroidLogFlag(mOpenAndroidLog);
            return logger;
        }

    }

    @Override
    public void log(String level, long time, String thread, String tag, Throwable throwable, final String msgWithFormat, final Object... args) {
        // The logcat echo runs synchronously on the calling thread, apart from the queue.
        if (mOpenAndroidLog) {
            AndroidPrinter.log(level, tag, throwable, msgWithFormat, args);
        }
        // Read once, so a stop() on another thread cannot null it between the check and the call.
        IQueueExecutor executor = mExecutor;
        if (executor != null && mPrinter != null) {
            // Reuses a recycled instance when the pool has one; every field is set below, so its
            // previous contents do not carry over.
            LoggerRunnable loggerRunnable = LoggerRunnable.obtain();
            loggerRunnable.throwable = throwable;
            loggerRunnable.level = level;
            loggerRunnable.time = time;
            loggerRunnable.thread = thread;
            loggerRunnable.tag = tag;
            loggerRunnable.msgWithFormat = msgWithFormat;
            // The args array is stored by reference, so if the caller changes it or a mutable
            // argument before the worker runs, the printer sees the changed state.
            loggerRunnable.args = args;
            // Stored with each record, so the worker uses the printer that was current when the
            // call was logged.
            loggerRunnable.printer = mPrinter;
            executor.execute(loggerRunnable);
        }
    }

    private static class LoggerRunnable implements Runnable {

        public Throwable throwable;
        public String level;
        public long time;
        public String thread;
        public String tag;
        public String msgWithFormat;
        public Object[] args;
        public IPrinter printer;

        @Override
        public void run() {
            // A runnable with no printer is skipped and, unlike the normal path, is not returned
            // to the pool.
            if (printer == null) {
                return;
            }
            printer.log(level, time, thread, tag, throwable, msgWithFormat, args);
            // Returned to the pool only after printing, so its fields stay intact while the
            // printer uses them.
            recycle();
        }

        private void reset() {
            thread = null;
            level = null;
            tag = null;
            msgWithFormat = null;
            args = null;
            time = 0;
            throwable = null;
            printer = null;
        }

        /**
         * The pool is a singly linked stack chained through mNext and guarded by sPoolSync; obtain
         * pops its head or, when the pool is empty, allocates a new instance outside the lock.
         */
        private static int sPoolSize = 0;
        private LoggerRunnable mNext;
        private static final int MAX_POOL_SIZE = 500;

        private static final Object sPoolSync = new Object();
        private static LoggerRunnable sPool;

        public static LoggerRunnable obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    final LoggerRunnable m = sPool;
                    sPool = m.mNext;
                    m.mNext = null;
                    sPoolSize--;
                    return m;
                }
            }
            return new LoggerRunnable();
        }

        void recycle() {
            // reset runs before the lock, so references are released even when the pool is full;
            // once 500 entries are pooled, the instance is not kept and is left for garbage
            // collection.
            reset();
            synchronized (sPoolSync) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    mNext = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }
    }

    /**
     * 异步日志.
     * <p>
     * 使用 异步任务方式记录日志.
     *
     */
    private static class MyExcutor extends Thread implements IQueueExecutor {

        /**
         * Counts Throwables other than InterruptedException and NullPointerException thrown by
         * queued tasks. On the sixth such throwable the worker loop exits, and execute then
         * refuses new work because the count is above 5.
         */
        private static final int MAX_UNKNOWN_EXCEPTION = 5;

        private final BlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();

        private Runnable mRunnableToRun;

        private int mCatchNum = 0;
        /**
         * volatile because flush sets it on the caller's thread while the worker thread reads and
         * clears it.
         */
        private volatile Runnable mFlushRunable = null;

        public MyExcutor() {
            super();
        }

        @Override
        public void start() {
            super.start();
        }

        public void doStop() {
            try {
                mQueue.clear();
            } catch (Exception e) {
                android.util.Log.e(TAG, "doStop() error", e);
                PerfLog.webLog("mlog", "doStop() error " + e.getMessage());
            }
        }

        /**
         * A second flush before the worker reaches the first replaces the pending task, so only
         * the latest one runs.
         */
        public void flush(Runnable runnable) {
            mFlushRunable = runnable;
            // wakes the loop, which may be waiting in take(), so that the flush runs now
            mQueue.offer(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        public void execute(Runnable r) {
            if (mCatchNum > MAX_UNKNOWN_EXCEPTION) {
                android.util.Log.e(TAG, "GeneralLogger is stop working !");
                return;
            }
            try {
                // The queue is an unbounded LinkedBlockingQueue, so put never waits for free
                // space.
                mQueue.put(r);
            } catch (InterruptedException e) {
                if (BasicConfig.getInstance().isDebuggable()) {
                    android.util.Log.e(TAG, "put log runnable error", e);
                }
            }
        }

        @Override
        public void run() {
            setName("GeneralLog Thread");
            while (true) {
                // Checked once per loop pass, so a pending flush runs after the record currently
                // being printed, possibly ahead of records still waiting in the queue.
                if (mFlushRunable != null) {
                    mFlushRunable.run();
                    mFlushRunable = null;
                }
                try {
                    mRunnableToRun = mQueue.take();
                    if (mRunnableToRun != null) {
                        mRunnableToRun.run();
                    }
                } catch (InterruptedException e) {
                    android.util.Log.e(TAG, "run error 1", e); // 理论上不会出现
                    PerfLog.webLog("mlog", "run error 1 " + safeParse(e));
                } catch (NullPointerException e) {
                    android.util.Log.e(TAG, "run error 2", e); // 理论上不会出现
                    PerfLog.webLog("mlog", "run error 2 " + safeParse(e));
                } catch (Throwable e) {
                    mCatchNum++;
                    if (mCatchNum > MAX_UNKNOWN_EXCEPTION) {
                        android.util.Log.e(TAG, "error MAX_UNKNOWN_EXCEPTION", e); // 未知异常，停止工作
                        PerfLog.webLog("mlog", "error MAX_UNKNOWN_EXCEPTION " + safeParse(e));
                        break;
                    }
                }
            }

        }
    }

    /**
     * Returns getMessage, which may itself be null and then joins into the log text as "null".
     */
    private static String safeParse(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage();
    }

}

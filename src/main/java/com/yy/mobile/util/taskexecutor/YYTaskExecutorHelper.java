/*
 * Holds a shared cached IO pool and makes the named thread factories the executors use.
 */
package com.yy.mobile.util.taskexecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the shared IO pool.
 */
public class YYTaskExecutorHelper {
    public static final YYTaskExecutorHelper INSTANCE = new YYTaskExecutorHelper();

    private final ExecutorService mIOThreadPool = Executors.newCachedThreadPool(threadFactory("YYTaskExecutor-io"));

    public ExecutorService getIOThreadPool() {
        return mIOThreadPool;
    }

    /**
     * Names threads name-1, name-2 and so on, with one counter per factory; the threads are
     * daemons, so they don't keep the process alive.
     */
    static ThreadFactory threadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}

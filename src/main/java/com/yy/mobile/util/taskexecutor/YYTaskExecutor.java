/*
 * Runs Runnables on a cached pool of daemon threads, either at once or after a delay counted on a
 * single scheduler thread.
 */
package com.yy.mobile.util.taskexecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on background pools, after an optional delay.
 */
public class YYTaskExecutor {

    public enum TaskType {
        NORMAL
    }

    private static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor(
            YYTaskExecutorHelper.threadFactory("YYTaskExecutor-delay"));
    private static final ExecutorService sNormalPool = Executors.newCachedThreadPool(
            YYTaskExecutorHelper.threadFactory("YYTaskExecutor-normal"));

    public static void execute(Runnable task, long delayMillis) {
        // Priority 0 is Android's default thread priority.
        execute(task, delayMillis, 0, TaskType.NORMAL);
    }

    /**
     * @param priority the android thread priority the task runs at.
     */
    public static void execute(final Runnable task, long delayMillis, final int priority, TaskType type) {
        // Sets the priority on every run, because pool threads are reused and would otherwise keep
        // the previous task's priority.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(priority);
                task.run();
            }
        };
        if (delayMillis <= 0) {
            sNormalPool.execute(run);
        } else {
            // When the delay ends, the scheduler only hands the task to the pool, so a long task
            // never holds up other delayed tasks.
            sScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    sNormalPool.execute(run);
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}

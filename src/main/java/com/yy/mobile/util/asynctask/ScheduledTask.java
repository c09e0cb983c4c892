package com.yy.mobile.util.asynctask;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay; a pending task can be taken back.
 */
public class ScheduledTask {

    private static ScheduledTask sInstance;

    /**
     * Bound to the main Looper, so tasks run on the main thread whichever thread schedules them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized ScheduledTask getInstance() {
        if (sInstance == null) {
            sInstance = new ScheduledTask();
        }
        return sInstance;
    }

    public void scheduledDelayed(Runnable task, long delayMillis) {
        // The delay is counted in uptime, so deep sleep does not count toward it.
        mHandler.postDelayed(task, delayMillis);
    }

    /**
     * Drops every pending run of the task.
     */
    public void removeCallbacks(Runnable task) {
        mHandler.removeCallbacks(task);
    }
}

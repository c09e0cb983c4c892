/*
 * Measures named sub-tasks. startTask stores a start timestamp per task id in a concurrent map,
 * and stopTask subtracts it from a fresh timestamp, optionally logs the cost under the tag plus
 * ticker id, and drops the entry. Both timestamps come from SystemClock.currentThreadTimeMillis,
 * which is the calling thread's CPU time, so a cost is only meaningful when start and stop run on
 * the same thread.
 */
package com.yy.mobile.util.performance;

import android.os.Looper;
import android.os.SystemClock;

import com.yy.mobile.util.log.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 帮助统计子任务耗时情况，需要先设置子任务id，然后调用startTask和stopTask，将耗时记录在Log中
 */
public class Ticker {

    private final static String TAG = "Ticker#";

    private String mTickerId;

    public Ticker(String tickerId) {
        mTickerId = tickerId;
    }

    /**
     * Start time of one running task, plus whether it was started on the main looper thread.
     */
    static class Pair {
        long startTime;
        boolean isMainThread;

        public Pair(long startTime) {
            this.startTime = startTime;
        }
        public Pair markMainThread(boolean isMainThread) {
            this.isMainThread = isMainThread;
            return this;
        }
    }

    private final Map<String, Pair> mTaskMap = new ConcurrentHashMap<String, Pair>();

    public void startTask(String taskId, boolean isPrint) {
        // A second start for an id that is still running is ignored, so the first start time is
        // kept.
        if (!isTaskExist(taskId)) {
            mTaskMap.put(taskId, new Pair(SystemClock.currentThreadTimeMillis()).markMainThread(Looper.myLooper() == Looper.getMainLooper()));
            if(isPrint)
                MLog.info(TAG + mTickerId, taskId + " start ");
        }
    }

    public void stopTask(String taskId, boolean isPrint) {
        if (mTaskMap != null) {
            long endTime = SystemClock.currentThreadTimeMillis();
            Pair pair = mTaskMap.get(taskId);
            // Stopping an id that was never started, or was already stopped, does nothing and logs
            // nothing.
            if (pair != null) {
                long time = endTime - pair.startTime;
                if (Looper.myLooper() == Looper.getMainLooper() && pair.isMainThread) {
                    // keep flag mark
                } else {
                    pair.isMainThread = false;
                }
                if(isPrint)
                    MLog.info(TAG + mTickerId, taskId + " end timecost = " + time);
                // Removing the entry lets the same id be started again.
                removeTask(taskId);
            }
        }
    }

    private void removeTask(String taskId) {
        if (mTaskMap != null) {
            mTaskMap.remove(taskId);
        }
    }

    public boolean isTaskExist(String taskId) {
        return !(mTaskMap == null || mTaskMap.get(taskId) == null);
    }

}

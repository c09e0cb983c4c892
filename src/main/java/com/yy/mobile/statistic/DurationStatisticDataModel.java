/*
 * Measures how long an operation takes, using elapsed realtime. onEventBegin resets state, stores
 * the start time and, for a positive timeout, schedules onTimeout on the shared ScheduledTask;
 * onEventEnd returns the elapsed time and resets. reset cancels the pending timeout, so ending or
 * restarting a run stops an earlier timer from firing into a newer one.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

/**
 * 
 * 此类用于统计一些操作花费的耗时，比如login，比如进入媒体频道的耗时等
 * 
 * 
 */
public abstract class DurationStatisticDataModel extends StatisticDataModelBase {

    /**
     * A shared scheduler instance; removeCallbacks takes out only this model's own runnable.
     */
    private final ScheduledTask mTimeoutCheckTask = ScheduledTask.getInstance();

    private Runnable mTimeoutCommand = new Runnable() {

        @Override
        public void run() {
            onTimeout();
        }
    };

    private boolean isRunning;

    private boolean ignoreEnd;

    private long timeoutMillis;

    private long beginTime;

    @Override
    protected abstract String getActionName();

    /**
     * 超时的操作
     * 
     * @return 超时时间；未在计时时为0
     */
    protected long onTimeout() {
        // Once the timeout has fired, a run started with ignoreEnd is marked finished; otherwise
        // it keeps running. The runnable ignores the return value.
        if (isRunning) {
            if (ignoreEnd) {
                isRunning = false;
            }
            return timeoutMillis;
        }
        return 0;
    }

    protected final void removeTimeout() {
        mTimeoutCheckTask.removeCallbacks(mTimeoutCommand);
    }

    protected final long onEventBegin() {
        return onEventBegin(0, false);
    }

    protected final long onEventBegin(long timeout, boolean ignoreEnd) {
        // reset also clears the base report state and any pending timeout from the previous run.
        reset();
        beginTime = this.getTime();
        isRunning = true;
        // A timeout of 0 or less schedules nothing and leaves ignoreEnd false, so the run lasts
        // until ended.
        if (timeout > 0) {
            timeoutMillis = timeout;
            this.ignoreEnd = ignoreEnd;
            mTimeoutCheckTask.scheduledDelayed(mTimeoutCommand,timeout);
        }
        return beginTime;
    }

    protected final long onEventEnd() {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("DurationStatisticDataModel","%s --> isRunning=%b, start:%d, timeNow:%d",
                            getActionName(), isRunning, beginTime, getTime());
        }

        long duration = 0;
        // Ending a run that is not running returns 0 and leaves the state alone.
        if (isRunning) {
            duration = getTimeSinceBegin();
            reset();
        }
        return duration;
    }

    protected final long onEventEnd(long bTime) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("DurationStatisticDataModel", "%s --> isRunning=%b, start:%d, timeNow:%d",
                    getActionName(), isRunning, beginTime, getTime());
        }
        long duration=0;
        if(isRunning){
            // Measures from the caller's bTime instead of the stored beginTime. Example: bTime
            // 1000 at now 1500 gives 500.
            duration = isRunning?getTime() - bTime:0;
            reset();
        }
        return duration;
    }

    protected void sendToContainer() {
        super.sendToContainer();
    }

    /**
     * Clears the base report fields first, then the timer and the timing fields.
     */
    protected void reset() {
        super.reset();
        removeTimeout();
        isRunning = false;
        ignoreEnd = false;
        beginTime = 0;
        timeoutMillis = 0;
    }

    private long getTime() {
        return SystemClock.elapsedRealtime();
    }

    public long getTimeSinceBegin() {
        return isRunning?(getTime()-beginTime):0;
    }

    public boolean isRunning(){
        return isRunning;
    }
}

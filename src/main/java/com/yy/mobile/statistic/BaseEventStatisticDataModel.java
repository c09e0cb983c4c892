/*
 * Times an operation while recording named intermediate events, each with a timestamp and optional
 * text, into a map the subclass provides. begin clears that map and starts the timer; addEvent
 * only records while running. end sends a clone to the shared container, while cancel stops the
 * timer without sending anything.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;
import android.util.Log;
import android.util.LogPrinter;

import com.yy.mobile.util.LoggingStopWatch;
import com.yy.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 需要添加一些小操作，如节目信息获取完成，removeStream，login or logout success之类的情况，则需要继承此类使用，否则继承StatisticDataModelBase
 * 
 * 
 */
public abstract class BaseEventStatisticDataModel extends DurationStatisticDataModel {
    /**
     * One minute, that is 60000 ms.
     */
    public static final long DEFAULT_TIME_OUT_MILLIS = TimeUtils.MINUTES.toMillis(1);
    /**
     * Static, so all instances share it, and each call to the no-argument begin replaces the
     * previous stopwatch.
     */
    public static LoggingStopWatch stopWatch;
    public abstract Map<String, List<String>> getEventMap();
    
    /**
     * 开始计时
     */
    public void begin(){
        stopWatch = new LoggingStopWatch("VideoTime");
        stopWatch.setPrinter(new LogPrinter(Log.DEBUG,"TimeCount"));
        stopWatch.start();
        // With ignoreEnd true, a timeout stops the run, so a later end finds it not running and
        // sends nothing.
        begin(DEFAULT_TIME_OUT_MILLIS,true);
    }

    public void begin(long timeoutMillis, boolean ignoreEnd) {
        // Clearing first ensures that events from an earlier run never reach the new report.
        if (getEventMap() != null)
            getEventMap().clear();
        onEventBegin(timeoutMillis, ignoreEnd);
    }

    public void end() {
        // A run that already ended, was cancelled or timed out with ignoreEnd is not reported
        // again.
        if (!isRunning())
            return;
        onEventEnd();
        sendToContainer();
    }
    /**
     * 取消计时
     */
    public void cancel() {
        onEventEnd();
    }

    public void addEvent(String eventId) {
        addEvent(eventId, null);
    }

    public void addEvent(String eventId, String content) {
        // Events are dropped when there is no map or when timing is not running.
        if (getEventMap() == null) {
            return;
        }
        if (!isRunning()) {
            return;
        }
        String value = getValue(content);
        List<String> tempList = getEventMap().get(eventId);
        if (tempList == null) {
            tempList = new ArrayList<String>();
            tempList.add(value);
            getEventMap().put(eventId, tempList);
        } else {
            tempList.add(value);
        }
    }

    public String getValue(String content) {
        // Example: at elapsed time 123456 with content "ready", the value is "123456_ready"; with
        // null or empty content it is just "123456".
        String value = String.valueOf(SystemClock.elapsedRealtime());
        if (content != null && content.length() > 0) {
            value = value + "_" + content;
        }
        return value;
    }
}

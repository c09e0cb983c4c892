/*
 * Runs periodic report rounds: containers are registered per interval and report URL, and each
 * distinct interval gets one Runnable that reschedules itself. Each run boxes the current
 * elapsed-realtime value once and passes that object as the round's context to every container for
 * the interval. Containers use it to match a later success or failure to the models they packed.
 * One lazily created instance is shared, and it also caches one model instance per model class.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计服务，用于启动定时统计任务，上报统计信息。
 */
public class StatisticService {

    private static final String TAG = "StatisticService";

    public static final long MINS_5 = 5l;
    public static final long MINS_1 = 1l;

    private AbstractReportProperty reportProperty;
    /**
     * Maps each interval to a map from report URL to container; registering a second container for
     * the same interval and URL replaces the first.
     */
    private Map<Long, Map<String, StatisticDataContainerInterface>> taskMap;

    // cached model instances, keyed by model class
    private Map<Class<? extends StatisticDataModelBase>, StatisticDataModelBase> modelCache = new HashMap<Class<? extends StatisticDataModelBase>, StatisticDataModelBase>();

    private ScheduledTask reportTask;

    /**
     * Holds one report command per interval, created on first registration; an entry here means
     * the interval already has a command.
     */
    private Map<Long, Runnable> reportCommandMap;

    private static StatisticService mInstance;

    private StatisticService() {
        init();
    }

    public static synchronized StatisticService instance() {
        if (mInstance == null) {
            mInstance = new StatisticService();
        }
        return mInstance;
    }

    /**
     * Replaces the map built by the field initializer with a fresh empty one, so a later call to
     * init drops all cached models.
     */
    public void init() {
        modelCache = new HashMap<Class<? extends StatisticDataModelBase>, StatisticDataModelBase>();
        reportTask = ScheduledTask.getInstance();
    }

    public void addReportContainer(final long interval, String reportUrl, StatisticDataContainerInterface container) {
        if (taskMap == null) {
            taskMap = new HashMap<Long, Map<String, StatisticDataContainerInterface>>();
        }

        if (!taskMap.containsKey(interval)) {
            taskMap.put(interval, new HashMap<String, StatisticDataContainerInterface>());
        }
        taskMap.get(interval).put(reportUrl, container);

        if (reportCommandMap == null){
            reportCommandMap = new HashMap<Long, Runnable>();
        }
        // Only the first container for an interval creates and schedules a command; later ones
        // just join the map and are posted by the existing command.
        if (!reportCommandMap.containsKey(interval)){
            // send하는 실행(command)을 만든다.
            Runnable reportCmd = new Runnable() {
                @Override
                public void run() {
                    // The long is boxed once when passed to postData, giving this round a single
                    // context object that is compared by reference downstream.
                    final long context = SystemClock.elapsedRealtime();
                    postData(context, interval);

                    // 다시 등록한다.
                    reportTask.scheduledDelayed(this, interval);
                }
            };
            reportCommandMap.put(interval, reportCmd);
            start(interval); // 처음으로 send하는 명령을 타임아웃으로 등록한다
        }
    }

    public void setReportProperty(AbstractReportProperty property) {
        this.reportProperty = property;
    }

    /**
     * The interval is both the map key and the delay handed to the scheduler.
     */
    public void start(long reportInterval) {
        if (reportCommandMap != null && reportCommandMap.containsKey(reportInterval)){
            reportTask.scheduledDelayed(reportCommandMap.get(reportInterval), reportInterval);
        }
    }

    /**
     * Stops future rounds for this interval but keeps its containers and command, so start can
     * resume it.
     */
    public void stop(long interval) {
        if (reportCommandMap != null && reportCommandMap.containsKey(interval)){
            reportTask.removeCallbacks(reportCommandMap.get(interval));
        }
    }

    /**
     * Creates the model through its no-argument constructor on first request. If reflection fails,
     * the error is logged, null is returned and nothing is cached, so a later call tries again.
     */
    public <T extends StatisticDataModelBase> T get(Class<T> clazz) {
        T model = (T) modelCache.get(clazz);
        if (model == null) { // create
            try {
                model = clazz.newInstance();
                modelCache.put(clazz, model);
            } catch (InstantiationException e) {
                MLog.error(TAG, "register  " + e.toString());
            } catch (IllegalAccessException e) {
                MLog.error(TAG, "register  " + e.toString());
            }
        }
        return model;
    }


    private void postData(final Object context, long interval) {
        if (context == null) {
            return;
        }

        if (taskMap == null || taskMap.isEmpty() || !taskMap.containsKey(interval)){
            return;
        }

        Map<String, StatisticDataContainerInterface> requestMap = taskMap.get(interval);
        Iterator<Map.Entry<String, StatisticDataContainerInterface>> iterator = requestMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, StatisticDataContainerInterface> entry = iterator.next();

            String url = entry.getKey();
            StatisticDataContainerInterface container = entry.getValue();
            // reportProperty is whatever setReportProperty last stored and may be null;
            // StatisticNewDataContainer and StatisticVideoDataContainer do not read it.
            String json = container.getAsJson(context, reportProperty);
            // Without a URL or JSON nothing is sent, and the failure callback clears the reporting
            // flag on any models the container tagged for this context.
            if (FP.empty(url) || FP.empty(json)) {
                container.onReportFail(context);
                continue;
            }

            container.submitRequest(context, url, json);
        }

    }


    private void onPostSuc(Object context) {
        if (context == null) {
            return;
        }
        StatisticDataContainer.instance().onReportSuc(context);
    }

    private void onPostFail(Object context) {

        if (context == null) {
            return;
        }
        StatisticDataContainer.instance().onReportFail(context);
    }

}

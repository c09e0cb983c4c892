/*
 * Base class for statistic models. sendToContainer queues a clone in the shared container, and
 * that clone carries its own report context and reporting flag.
 */
package com.yy.mobile.statistic;

import com.yy.mobile.util.log.MLog;

/**
 * 统计模型的基类
 * 
 * 
 */
public abstract class StatisticDataModelBase implements Cloneable {

    private static final String TAG = "StatisticDataModelBase";

    /**
     * Set by the container when the model is put into a report; it identifies which report result
     * applies to this model.
     */
    protected Object reportContext = null;

    /**
     * While true, the container leaves this model out of further reports.
     */
    protected boolean isReporting = false;

    /**
     * 获取到该 Model 的 action name
     * 
     * @return
     */
    protected abstract String getActionName();

    protected void reset() {
        isReporting = false;
        reportContext = null;
    }

    protected void sendToContainer() {
        try {
            // Object.clone makes a shallow copy: the queued copy keeps its own primitive fields
            // after this model is reset, but it shares reference fields such as maps.
            StatisticDataContainer.instance().addData(clone());
        } catch (CloneNotSupportedException e) {
            MLog.error(TAG, e);
        }
    }

    @Override
    protected StatisticDataModelBase clone() throws CloneNotSupportedException {
        return (StatisticDataModelBase) super.clone();
    }
}

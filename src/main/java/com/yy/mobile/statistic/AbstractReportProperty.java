/*
 * Supplies the uid that StatisticDataContainer.getAsJson adds to each report.
 */
package com.yy.mobile.statistic;

/**
 * <p>
 * 提交统计的时候需要将一些属性提交到远端，如uid
 * 
 * 
 */
public abstract class AbstractReportProperty {

    public abstract long getUid();
}

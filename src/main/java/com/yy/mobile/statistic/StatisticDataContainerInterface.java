/*
 * Sets out the life cycle of a statistics store: models are queued with addData, collected as JSON
 * by getAsJson under a context, posted with submitRequest, and settled by onReportSuc or
 * onReportFail with that same context.
 */
package com.yy.mobile.statistic;

public interface StatisticDataContainerInterface {

    /**
     * 获取当前容器内的所有待提交的数据
     * 
     * @return json 数据
     */
    String getAsJson(Object reportContext, AbstractReportProperty reportProperty);

    /**
     * 提交请求
     * 
     * @param context
     */
    void submitRequest(final Object context, String url, String jsonData);

    /**
     * 增加一个待提交的数据
     * 
     * @param data
     */
    void addData(StatisticDataModelBase data);

    void onReportSuc(Object context);

    void onReportFail(Object context);

    void clear();
}

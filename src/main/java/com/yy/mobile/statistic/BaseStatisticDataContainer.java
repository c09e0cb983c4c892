/*
 * Provides an empty implementation of StatisticDataContainerInterface for subclasses to override.
 * It sets up a Gson builder and a copy-on-write list, but every method body is empty and getAsJson
 * returns null.
 */
package com.yy.mobile.statistic;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseStatisticDataContainer implements StatisticDataContainerInterface {

    protected GsonBuilder mGsonBuilder = new GsonBuilder();

    protected List<StatisticDataModelBase> dataList;

    public BaseStatisticDataContainer() {
        // Same Gson setup as StatisticDataContainer: nulls are written, and only fields annotated
        // with @Expose are serialized.
        mGsonBuilder.serializeNulls().excludeFieldsWithoutExposeAnnotation();
        // CopyOnWriteArrayList lets a subclass iterate the list while other threads add to it.
        dataList = new CopyOnWriteArrayList<StatisticDataModelBase>();
    }

    public String getAsJson(Object reportContext, AbstractReportProperty reportProperty) {
        return null;
    }

    public void submitRequest(Object context, String url, String jsonData) {
    }

    public void addData(StatisticDataModelBase data) {

    }

    public void onReportSuc(Object context) {
    }

    public void onReportFail(Object context) {
    }

    public void clear() {

    }
}

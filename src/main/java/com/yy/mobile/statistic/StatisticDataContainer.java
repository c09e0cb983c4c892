/*
 * Holds finished statistic models, grouped by action name, until they are reported, and is shared
 * as a lazy singleton. A report needs three calls in order: getAsJson tags each pending model with
 * a report context and marks it as reporting; submitRequest posts the JSON; the response then
 * calls onReportSuc to remove the tagged models or onReportFail to release them. The same context
 * object has to go through all three steps, because models are matched to it by identity. Marking
 * models as reporting keeps two reports in flight from sending the same model twice.
 */
package com.yy.mobile.statistic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticDataContainer implements StatisticDataContainerInterface {
    private static final String TAG = "StatisticDataContainer";

    private final GsonBuilder mGsonBuilder = new GsonBuilder();

    private Map<String,List<StatisticDataModelBase>> dataMap;
    
    private static StatisticDataContainer mInstance = null;
    
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized StatisticDataContainer instance() {
        if (mInstance == null) {
            mInstance = new StatisticDataContainer();
        }
        return mInstance;
    }
    
    private StatisticDataContainer() {
        mGsonBuilder.serializeNulls().excludeFieldsWithoutExposeAnnotation();
        // A concurrent map lets addData and the report callbacks run on different threads without
        // breaking iteration over the keys.
        dataMap = new ConcurrentHashMap<String,List<StatisticDataModelBase>>();
    }
    
    /**
     * 获取当前容器内的所有待提交的数据
     * 
     * @return json 数据，没有待提交的数据时为null
     */
    public String getAsJson(Object reportContext, AbstractReportProperty reportProperty){
        // Returns null when there is no context to tag models with or nothing is queued.
        if (reportContext == null || FP.empty(dataMap))
            return null;

        try {
            Gson g = mGsonBuilder.create();
            JsonObject rootObj = new JsonObject();
            Iterator<Map.Entry<String,List<StatisticDataModelBase>>> iter = dataMap.entrySet().iterator(); 
            while (iter.hasNext()) { 
                Map.Entry<String,List<StatisticDataModelBase>> entry = iter.next();
                
                List<StatisticDataModelBase> tempList = new ArrayList<StatisticDataModelBase>();
                for (StatisticDataModelBase item : entry.getValue()) {
                    // Models already in another report are skipped; the others are tagged with
                    // this context so the matching result callback can find them.
                    if (!item.isReporting) {
                        item.reportContext = reportContext; 
                        item.isReporting = true;
                        tempList.add(item);
                    }
                }
                // Actions with no new models are left out of the JSON entirely.
                if (tempList.size() > 0) {
                    rootObj.add(entry.getKey(), g.toJsonTree(tempList));
                }
            }
            // Every queued model was already being reported, so there is nothing new to send.
            if (g.toJson(rootObj).equals("{}")) {
                return null;
            }
    
            // Device and app details are added only after at least one action has been written.
            rootObj.addProperty("app_ver", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).toString());
            rootObj.addProperty("platform", "android");
            rootObj.addProperty("os_ver", "Android" + android.os.Build.VERSION.RELEASE);
            rootObj.addProperty("hardware", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            rootObj.addProperty("network", NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext()));
    
            if (null != reportProperty) {
                // Without a reportProperty the JSON is still returned, only without a uid.
                rootObj.addProperty("uid", reportProperty.getUid());
            } else {
                MLog.error(TAG, "statistic get json data error! can not get uid!");
            }
            
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, g.toJson(rootObj));
            }
            
            return g.toJson(rootObj);
        } catch (Exception e) {
            MLog.error(TAG, e);
            return null;
        }
    }

    /**
     * 提交请求
     * 
     * @param context
     */
    public void submitRequest(final Object context, String url, String jsonData) {
        DefaultRequestParam param = new DefaultRequestParam();
        // The whole JSON is sent as one multipart form field.
        param.put("yy_mobile_stat", jsonData);
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "postData, yy_mobile_stat : " + jsonData);
        }
        
        RequestManager.instance().submitMultipartPostRequest(url, param, new ResponseListener<String>() {
            
            @Override
            public void onResponse(String response) {
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "postData succeed! " + response);
                }
                // The success and failure callbacks receive the context captured here, which is
                // the one getAsJson used to tag the models.
                onReportSuc(context);
            }
        }, new ResponseErrorListener() {
            
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "postData failed! " + error.toString());
                onReportFail(context);
            }
        }, true);
    }

    /**
     * 增加一个待提交的数据
     * 
     * @param data
     */
    public void addData(StatisticDataModelBase data) {
        // Models with no action name cannot be grouped and are dropped.
        if (data == null || data.getActionName() == null) {
            return;
        }
        String action = data.getActionName();
        // The two checks make sure a non-null list exists for the action before the model is
        // appended.
        if (!dataMap.containsKey(action)) {
            dataMap.put(action, new ArrayList<StatisticDataModelBase>());
        }
        if (null == dataMap.get(action)) {
            dataMap.put(action, new ArrayList<StatisticDataModelBase>());
        }
        List<StatisticDataModelBase> list=dataMap.get(action);
        list.add(data);
    }
    
    public void onReportSuc(Object context) {
        Iterator<Map.Entry<String,List<StatisticDataModelBase>>> iter = dataMap.entrySet().iterator(); 
        while (iter.hasNext()) { 
            Map.Entry<String,List<StatisticDataModelBase>> entry = iter.next();
            Iterator<StatisticDataModelBase> dataIter = entry.getValue().iterator();
            while (dataIter.hasNext()) {
                StatisticDataModelBase item = dataIter.next();
                // Compared by identity, so only models tagged with this exact context object are
                // removed; models added after getAsJson ran stay queued.
                if (item.reportContext == context) {
                    dataIter.remove();
                }
            }
        }
    }
    
    public void onReportFail(Object context) {
        Iterator<Map.Entry<String,List<StatisticDataModelBase>>> iter = dataMap.entrySet().iterator(); 
        while (iter.hasNext()) { 
            Map.Entry<String,List<StatisticDataModelBase>> entry = iter.next();
            Iterator<StatisticDataModelBase> dataIter = entry.getValue().iterator();
            while (dataIter.hasNext()) {
                StatisticDataModelBase item = dataIter.next();
                if (item.reportContext == context) {
                    // Releasing the flag lets the next getAsJson include these models again, so a
                    // failed report is retried.
                    item.isReporting = false;
                }
            }
        }
    }
    
    public void clear() {
        // Removes every model, including any that are still being reported.
        dataMap.clear();
    }
    
}

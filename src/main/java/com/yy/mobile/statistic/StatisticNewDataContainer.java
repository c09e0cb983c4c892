/*
 * Buffers performance models and packs the ones not already in flight into one JSON report for the
 * "mobperf" namespace, then posts it and settles the buffer by the response. getAsJson tags each
 * picked model with the caller's context object and marks it as reporting. submitRequest sends the
 * JSON and routes the outcome to onReportSuc or onReportFail with that same context. Success drops
 * the tagged models, while failure clears their flag so the next getAsJson picks them up again.
 * Models are matched to a round by reference identity, so the same context object must reach all
 * three calls.
 */
package com.yy.mobile.statistic;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringPostRequest;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 现在的统计容器模型.
 */

public class StatisticNewDataContainer extends BaseStatisticDataContainer {
    private static final String TAG = "StatisticNewDataContainer";

    @Override
    public String getAsJson(final Object context, final AbstractReportProperty reportProperty) {

        // A missing context or an empty buffer gives null, which StatisticService treats as a
        // failed round.
        if (context == null || FP.empty(dataList)) {
            return null;
        }

        try {
            final Gson   gson     = mGsonBuilder.create();
            JsonObject   jsonBody = new JsonObject();
            List<StatisticDataModelBase> cloneData = new ArrayList<StatisticDataModelBase>();

            // Models already tagged by an earlier round that has not finished are skipped, so a
            // model is not packed into two rounds at once.
            for (StatisticDataModelBase model : dataList) {
                if (!model.isReporting) {
                    model.reportContext = context;
                    model.isReporting = true;
                    cloneData.add(model);
                }
            }

            if (cloneData.size() > 0) {
                jsonBody.add("playload", gson.toJsonTree(cloneData));
            }

            // With no new models the object has no members and serializes to "{}", so null is
            // returned before any header field is added.
            if (gson.toJson(jsonBody).equals("{}")) {
                return null;
            }

            // Header fields are added only after the payload check, so they can never make a
            // report with no payload look non-empty.
            jsonBody.addProperty("ns", "mobperf");

            jsonBody.addProperty("platform", "android");
            jsonBody.addProperty("yyplatform", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).toString());
            jsonBody.addProperty("sid", GuidFactory.getInstance().getGuid());
            jsonBody.addProperty("sysversion", "Android" + Build.VERSION.RELEASE);
            jsonBody.addProperty("time", System.currentTimeMillis());
            jsonBody.addProperty("device", Build.MANUFACTURER + "_" + Build.MODEL);


            return gson.toJson(jsonBody);
        } catch (Exception e) {
            MLog.error(TAG, e);
            return null;
        }

    }

    @Override
    public void submitRequest(final Object context, String url, String content) {

        RequestParam param = new DefaultRequestParam();
        // The listeners capture context, so the outcome settles exactly the models tagged by the
        // matching getAsJson call.
        StringPostRequest request = new StringPostRequest<String>(url,param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "wallen postData succeed! " + response);
                }
                onReportSuc(context);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (!MLog.isLogLevelAboveVerbose()) {

                    MLog.verbose(TAG, "wallen reportByHttp : onErrorResponse", error.toString());
                }
                onReportFail(context);
            }
        });
        request.setContentType("application/json");
        request.setString(content);
        request.setRunOnUIThread(true);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        RequestManager.instance().submitRequest(request);
    }

    @Override
    public void addData(StatisticDataModelBase model) {

        // Null models are dropped so the packing loop never has to check for them.
        if (model == null) {
            return;
        }

        dataList.add(model);
    }


    @Override
    public void onReportSuc(Object context) {
        Iterator<StatisticDataModelBase> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            StatisticDataModelBase model = iterator.next();
            // Comparison is by reference: only models tagged with this exact context object are
            // removed.
            if (model.reportContext == context) {
                dataList.remove(model);
            }
        }
    }

    @Override
    public void onReportFail(Object context) {

        // Resetting isReporting returns these models to the pool that the next getAsJson will
        // pack.
        for (StatisticDataModelBase model : dataList) {
            if (model.reportContext == context) {
                model.isReporting = false;
            }
        }

    }

    @Override
    public void clear() {
        dataList.clear();
    }

}

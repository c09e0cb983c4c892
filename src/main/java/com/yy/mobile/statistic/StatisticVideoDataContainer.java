/*
 * Follows the same buffering and report cycle as StatisticNewDataContainer, inheriting its
 * sending, adding and result handling, but labels the report with the "videoperf.mob" namespace.
 * The packing in getAsJson repeats the parent's steps. Untagged models get the context and the
 * reporting flag, an empty payload yields null, and header fields are appended only after that
 * check.
 */
package com.yy.mobile.statistic;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 现在的统计容器模型.
 */

public class StatisticVideoDataContainer extends StatisticNewDataContainer {
    private static final String TAG = "StatisticVideoDataContainer";

    @Override
    public String getAsJson(final Object context, final AbstractReportProperty reportProperty) {

        if (context == null || FP.empty(dataList)) {
            return null;
        }

        try {
            final Gson   gson     = mGsonBuilder.create();
            JsonObject   jsonBody = new JsonObject();
            List<StatisticDataModelBase> cloneData = new ArrayList<StatisticDataModelBase>();

            // Tagging here is what lets the inherited onReportSuc and onReportFail settle these
            // models when the post completes.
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

            // Returns null when no untagged model remained, which the service turns into an
            // onReportFail call for this context.
            if (gson.toJson(jsonBody).equals("{}")) {
                return null;
            }

            jsonBody.addProperty("ns", "videoperf.mob");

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
}

package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yy.mobile.util.log.MLog;

/**
 * The app's own version.
 */
public class VersionUtil {

    private static final String TAG = "VersionUtil";

    /**
     * @return the app's version name, "" when it cannot be read
     */
    public static String getLocalVer(Context context) {
        try {
            // versionName is null when the manifest sets none, so it is turned into "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            MLog.error(TAG, e);
            return "";
        }
    }
}

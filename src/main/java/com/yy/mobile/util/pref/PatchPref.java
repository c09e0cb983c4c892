/*
 * Preferences stored in the file named "PatchPref", reached through a lazily created process-wide
 * instance, along with the key names kept in it and two static running flags. The constructor is
 * public, so other instances over other preference objects can also be built.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pref2.SharedPreferencesUtils;

public class PatchPref extends YSharedPref{
    public PatchPref(SharedPreferences preferences) {
        super(preferences);
    }

    /**
     * Key names for entries in this preference file; this class itself reads and writes none of
     * them.
     */
    public static final String APP_VERSION = "appVersion";
    public static final String PATCH_START = "start";
    public static final String PATCH_SUCCESS = "success";
    public static final String PATCH_ERROR = "error";
    public static final String ANDFIX_VERSION = "andfixVersion";
    public static final String ROCOOFIX_VERSION = "rocoofixVersion";

    /**
     * 修复过程中判断是否在运行 true表示正在运行  false表示没在运行
     */
    public static boolean isRocooFixRunning = false;
    /**
     * This class never changes these static flags; they live only in memory and start false in
     * each process.
     */
    public static boolean isAndFixRunning = false;

    public static final String PATCHPREF_NAME = "PatchPref";
    private static PatchPref sInst;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PatchPref instance() {
        if(sInst == null) {
            SharedPreferences p = SharedPreferencesUtils.getSharedPreferences(
                    BasicConfig.getInstance().getAppContext(), PATCHPREF_NAME,
                    Context.MODE_PRIVATE);
            sInst = new PatchPref(p);
        }
        return sInst;
    }
}

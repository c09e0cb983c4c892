package com.yy.mobile.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

import java.util.UUID;

/**
 * One random id for this install, made on first use and kept in the app's preferences.
 */
public class GuidFactory {

    private static final String PREF_NAME = "guid";
    private static final String KEY_GUID = "guid";

    private static GuidFactory sInstance;

    private String mGuid;

    public static synchronized GuidFactory getInstance() {
        if (sInstance == null) {
            sInstance = new GuidFactory();
        }
        return sInstance;
    }

    public synchronized String getGuid() {
        if (mGuid == null) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            mGuid = pref.getString(KEY_GUID, null);
            if (mGuid == null) {
                mGuid = UUID.randomUUID().toString();
                pref.edit().putString(KEY_GUID, mGuid).apply();
            }
        }
        return mGuid;
    }
}

package com.yy.mobile.guid;

import com.yy.mobile.util.pref.CommonPref;

import java.util.UUID;

/**
 * One random id for this install, made on first use and kept in the app-wide preferences.
 */
public class GuidFactory {

    private static final String KEY_GUID = "guid";

    private static GuidFactory sInstance;

    private String mGuid;

    public static synchronized GuidFactory getInstance() {
        if (sInstance == null) {
            sInstance = new GuidFactory();
        }
        return sInstance;
    }

    /**
     * Synchronized so that two first calls cannot each make and store a different id.
     */
    public synchronized String getGuid() {
        if (mGuid == null) {
            mGuid = CommonPref.instance().getString(KEY_GUID, null);
            // A new id is made only when none is stored, so the id stays the same across restarts.
            if (mGuid == null) {
                mGuid = UUID.randomUUID().toString();
                CommonPref.instance().putString(KEY_GUID, mGuid);
            }
        }
        return mGuid;
    }
}

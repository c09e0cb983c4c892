/*
 * Per-user preferences that cache one instance for a single uid. The instance is backed by a
 * private SharedPreferences file named by the uid's decimal string.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pref2.SharedPreferencesUtils;

public class AccountPref extends YSharedPref {
    private static AccountPref mInstance;
    private final long mUid;

    /**
     * 单例化
     * @return return the instance
     */
    public synchronized static AccountPref instance(long uid) {
        // Only the latest uid is cached, so alternating calls such as instance(1), instance(2),
        // instance(1) build a new object each time, over that uid's file.
        if (mInstance == null || mInstance.mUid != uid) {
            SharedPreferences p = SharedPreferencesUtils
                    .getSharedPreferences(BasicConfig.getInstance().getAppContext(), String.valueOf(uid),
                            Context.MODE_PRIVATE);
            mInstance = new AccountPref(p, uid);
        }
        return mInstance;
    }

    private AccountPref(SharedPreferences sp, long uid) {
        super(sp);
        this.mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}

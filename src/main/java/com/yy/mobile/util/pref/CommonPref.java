/*
 * Gives one lazily made YSharedPref over the private "CommonPref" preferences file.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pref2.SharedPreferencesUtils;

/**
 * The app-wide preferences, kept in a file of their own.
 */
public class CommonPref extends YSharedPref {
    private static final String COMMONPREF_NAME = "CommonPref";
    private static CommonPref sInst;

    private CommonPref(SharedPreferences preferences) {
        super(preferences);
    }

    /**
     * Synchronized so two first calls can't make two instances; the context is whatever
     * BasicConfig holds at the first call, and later calls reuse that instance.
     */
    public static synchronized CommonPref instance() {
        if (sInst == null) {
            SharedPreferences p = SharedPreferencesUtils.getSharedPreferences(
                    BasicConfig.getInstance().getAppContext(), COMMONPREF_NAME,
                    Context.MODE_PRIVATE);
            sInst = new CommonPref(p);
        }
        return sInst;
    }
}

/*
 * Wraps a SharedPreferences with int and string getters and setters.
 */
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * Typed reads and writes kept in one SharedPreferences file.
 */
public class YSharedPref {
    protected final SharedPreferences mPref;

    public YSharedPref(SharedPreferences preferences) {
        mPref = preferences;
    }

    /**
     * A missing key reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // Reading a key stored with another type throws ClassCastException.
        return mPref.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPref.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}

package com.yy.mobile.pref2;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * The preferences file of the given name, opened in the given mode.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // The platform keeps one instance per file name within the process, so repeated calls
        // share it.
        return context.getSharedPreferences(name, mode);
    }
}

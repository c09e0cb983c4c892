package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

/**
 * Disk locations for cached data.
 */
public class DiskCache {

    /**
     * The named folder under the external app cache dir, or the internal one when there is none.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        return getCacheDir(context, false, uniqueName);
    }

    /**
     * @param internal take the internal app cache dir instead of the external one.
     */
    public static File getCacheDir(Context context, boolean internal, String uniqueName) {
        File base = internal ? null : context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}

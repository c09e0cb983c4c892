package com.yy.mobile.http;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk locations for cached data, and a cache that keeps each body in a file of its own.
 */
public class DiskCache implements Cache {

    private final File mRootDirectory;

    public DiskCache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    /**
     * Writes the entry's body to a file named by the key's hash; a failure is only logged.
     */
    @Override
    public synchronized void put(String key, Entry entry) {
        // Made on every put so a deleted directory comes back; a failure shows up as the
        // IOException below.
        mRootDirectory.mkdirs();
        // Keys with the same hashCode share a file, and the later put overwrites it.
        File file = new File(mRootDirectory, String.valueOf(key.hashCode()));
        try {
            // Opening truncates any earlier file of this key.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(entry.data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            HttpLog.e(e, "DiskCache put failed for %s", key);
        }
    }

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
        // getExternalCacheDir is null when external storage is not available.
        File base = internal ? null : context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        // The directory is not created here; DiskCache.put makes it on write.
        return new File(base, uniqueName);
    }
}

/*
 * Glide LRU bitmap pool that runs put and getDirty under the pool's own lock. It returns null for
 * a non-positive size without asking the parent pool. It never trims at a level lower than
 * background.
 */
package com.yy.mobile.imageloader.customcache;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.log.MLog;

public class YYLruBitmapPool extends LruBitmapPool {

    private static boolean sDebug;

    static {
        sDebug = ImageLoader.sDebugSwitch && BasicConfig.getInstance().isDebuggable();
    }

    public YYLruBitmapPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        super.put(bitmap);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public synchronized Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // A zero or negative dimension returns null at once, so the caller must allocate its own
        // bitmap; for example, getDirty(0, 100, ARGB_8888) gives null.
        if (width >0 && height>0) {
            return super.getDirty(width, height, config);
        }else{
            return null;
        }
    }

    @Override
    public void trimMemory(int level) {
        MLog.info("YYLruBitmapPool", "trimMemory, level=" + level);
        // Lower levels, such as TRIM_MEMORY_RUNNING_LOW, are raised to TRIM_MEMORY_BACKGROUND, so
        // the parent trims at least as hard as it does for background.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            super.trimMemory(level);
        }else{
            super.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        }
    }

}

/*
 * Glide in-memory resource cache whose size, lookup and mutation overrides all run synchronized on
 * the cache instance, so trims and get/put calls from different threads are serialized. When both
 * the debug switch and the debuggable config were on at class load, put, get and remove log the
 * key and resource at debug level. trimMemory hands background-or-higher levels to Glide but
 * handles lower levels itself by halving the current size.
 */
package com.yy.mobile.imageloader.customcache;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.log.MLog;

public class YYLruResourceCache extends LruResourceCache {
    private static final String TAG = "YYLruResourceCache";

    /**
     * Fixed once when the class loads, so later changes to the switch or config do not turn
     * logging on or off.
     */
    private static boolean sDebug;

    static{
        sDebug = ImageLoader.sDebugSwitch && BasicConfig.getInstance().isDebuggable();
    }

    public YYLruResourceCache(int size) {
        super(size);
    }

    @Override
    public synchronized void setSizeMultiplier(float multiplier) {
        super.setSizeMultiplier(multiplier);
    }

    @Override
    protected synchronized void trimToSize(long size) {
        super.trimToSize(size);
    }

    @Override
    public synchronized long getMaxSize() {
        return super.getMaxSize();
    }

    @Override
    public synchronized long getCurrentSize() {
            return super.getCurrentSize();
    }

    @Override
    public synchronized boolean contains(Key key) {
            return super.contains(key);
    }

    @Override
    public synchronized Resource<?> remove(Key key) {
        if (sDebug){
            if (key!=null){
                if (MLog.isLogLevelAboveDebug()){
                    MLog.debug(TAG, "remove key:"+ key);
                }
            }
        }
        return super.remove(key);
    }

    @Override
    public synchronized Resource<?> put(Key key, Resource<?> resource) {
        if (sDebug) {
            if (key != null && resource!=null) {
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "put key:" + key + " resource:" + resource.toString());
                }
            }
        }
        return super.put(key, resource);
    }

    @Override
    public synchronized Resource<?> get(Key key) {
        // The lookup runs before the logging so that a null result can be logged as a miss.
        final Resource<?> resource = super.get(key);
        if (sDebug) {
            if (key != null) {
                if (resource!=null) {
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "get key:" + key + " resource:" + resource.toString());
                    }
                }else{
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "get key:" + key + " resource null");
                    }
                }
            }
        }
        return resource;
    }

    @Override
    public synchronized void trimMemory(int level) {
        MLog.info("YYLruResourceCache", "trimMemory, level=" + level);
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            super.trimMemory(level);
        }else{
            // Below background the cache keeps half its current bytes, for example 40 MB held
            // becomes a 20 MB target, evicting least recently used entries first; getCurrentSize
            // is read under this same lock.
            super.trimToSize(getCurrentSize()/2);
        }
    }
}

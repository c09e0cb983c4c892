/*
 * Creates one ByteArrayPool of size 4096 when the class loads and hands that same instance to
 * every caller.
 */
package com.yy.mobile.http.utils;

import com.yy.mobile.http.ByteArrayPool;

/**
 * Holds the shared byte array pool.
 */
public final class Utils {
    private static int DEFAULT_POOL_SIZE = 4096;
    private static final ByteArrayPool mByteArrayPool
            = new ByteArrayPool(DEFAULT_POOL_SIZE);

    public static ByteArrayPool getByteArrayPool() {
        return mByteArrayPool;
    }

}

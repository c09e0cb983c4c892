/*
 * Checks YYLruBitmapPool's refusal of an empty size and YYLruResourceCache's response to memory
 * trims. A mild trim halves the cache and a background trim empties it.
 */
package com.yy.mobile.imageloader.customcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomCacheTest {

    @Test
    public void poolRefusesAnEmptySizeAndCacheHalvesOnAMildTrim() {
        // The 1 MiB budget easily holds the 8 × 8 ARGB_8888 bitmap, which is 256 bytes.
        YYLruBitmapPool pool = new YYLruBitmapPool(1 << 20);
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A matching bitmap is pooled, yet width 0 gets null; the next line shows that the bitmap
        // is still there.
        assertNull(pool.getDirty(0, 8, Bitmap.Config.ARGB_8888));
        assertNotNull(pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));

        // Four entries of size 20 make 80, under the limit of 100, so nothing is evicted before
        // the trims.
        YYLruResourceCache cache = new YYLruResourceCache(100);
        for (int i = 0; i < 4; i++) {
            cache.put(new ObjectKey(i), new Resource<Object>() {
                public Class<Object> getResourceClass() { return Object.class; }
                public Object get() { return this; }
                public int getSize() { return 20; }
                public void recycle() { }
            });
        }
        // RUNNING_LOW takes the cache from 80 down to 40, i.e. two of the four entries.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(40, cache.getCurrentSize());
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(0, cache.getCurrentSize());
    }
}

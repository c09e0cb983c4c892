package com.yy.mobile.imageloader.transform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.yy.mobile.imageloader.customcache.YYLruBitmapPool;
import com.yy.mobile.imageloader.customcache.YYLruResourceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Future;

/**
 * Checks YYBlurBitmapTransformation on a 9 × 9 black bitmap with one white pixel in the centre. A
 * larger radius must dim the centre more and reach further, both when the transform is called
 * directly and when it runs in a Glide request backed by the YY pool and cache.
 */
@RunWith(RobolectricTestRunner.class)
public class YYBlurBitmapTransformationTest {

    @Test
    public void aLargerRadiusSpreadsAWhitePixelFurther() {
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(4, 4, Color.WHITE);
        // The pool argument is null, so the direct call must work without a bitmap pool.
        Bitmap small = new YYBlurBitmapTransformation(1).transform(null, source, 9, 9);
        Bitmap large = new YYBlurBitmapTransformation(3).transform(null, source, 9, 9);

        // The source still has its white pixel, so the transform writes into a new bitmap.
        assertEquals(Color.WHITE, source.getPixel(4, 4));
        // weights 1 2 1 over 4, then 1 2 3 4 3 2 1 over 16, along rows and columns
        assertEquals(Color.rgb(63, 63, 63), small.getPixel(4, 4));
        // Row 1 is three rows from the centre, outside radius 1, so it stays black.
        assertEquals(Color.BLACK, small.getPixel(4, 1));
        // Radius 3 gives 255 × 4/16 × 4/16 ≈ 15.9, which truncates to 15.
        assertEquals(Color.rgb(15, 15, 15), large.getPixel(4, 4));
        // Three rows away the vertical weight is 1/16: 255 × 4/16 × 1/16 ≈ 3.98, which truncates
        // to 3.
        assertEquals(Color.rgb(3, 3, 3), large.getPixel(4, 1));
    }

    @Test
    public void aGlideRequestOnTheYYCachesGivesTheBlurredBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Glide is set up with the YY pool and cache, so the request runs through them; tearDown
        // in finally resets the global instance.
        Glide.init(context, new GlideBuilder().setBitmapPool(new YYLruBitmapPool(1 << 20))
                .setMemoryCache(new YYLruResourceCache(1 << 20)));
        try {
            Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
            source.eraseColor(Color.BLACK);
            source.setPixel(4, 4, Color.WHITE);
            Future<Bitmap> blurred = Glide.with(context).asBitmap().load(source)
                    .transform(new YYBlurBitmapTransformation(3)).submit(9, 9);
            // Results are delivered through the main looper, so this idles it and sleeps for up to
            // 500 rounds of 10 ms.
            for (int i = 0; i < 500 && !blurred.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertEquals(Color.rgb(15, 15, 15), blurred.get().getPixel(4, 4));
        } finally {
            Glide.tearDown();
        }
    }
}

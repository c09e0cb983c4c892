package com.yy.mobile.imageloader.transform;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YYBlurBitmapTransformationTest {

    @Test
    public void aLargerRadiusSpreadsAWhitePixelFurther() {
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(4, 4, Color.WHITE);
        Bitmap small = new YYBlurBitmapTransformation(1).transform(null, source, 9, 9);
        Bitmap large = new YYBlurBitmapTransformation(3).transform(null, source, 9, 9);

        assertEquals(Color.WHITE, source.getPixel(4, 4));
        // weights 1 2 1 over 4, then 1 2 3 4 3 2 1 over 16, along rows and columns
        assertEquals(Color.rgb(63, 63, 63), small.getPixel(4, 4));
        assertEquals(Color.BLACK, small.getPixel(4, 1));
        assertEquals(Color.rgb(15, 15, 15), large.getPixel(4, 4));
        assertEquals(Color.rgb(3, 3, 3), large.getPixel(4, 1));
    }
}

/*
 * Lays out an ArcRelativeLayout at 100 by 100 and captures the path it clips to while drawing. The
 * path is turned into a Region so single points can be tested, first with an arc height of 20 px
 * and then after changing it to 40.
 */
package com.yy.mobile.ui.widget.arclayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

import com.yy.mobile.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArcRelativeLayoutTest {

    @Test
    public void clipsToTheInwardArcAfterLayout() {
        ArcRelativeLayout layout = new ArcRelativeLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.arc_height, "20px").build());
        Region region = layOutAndClip(layout);
        // the sides end 20px above the bottom; the middle bows down to it
        assertTrue(region.contains(2, 70));
        assertFalse(region.contains(2, 90));
        assertTrue(region.contains(50, 95));

        // a new arc height shows after the next layout at the same size
        layout.setArcHeight(40);
        // With height 40 the edge drops to y = 60, so at x = 2, y = 50 is inside and y = 70 is now
        // outside.
        region = layOutAndClip(layout);
        assertTrue(region.contains(2, 50));
        assertFalse(region.contains(2, 70));
    }

    /**
     * Measures and lays out at exactly 100 by 100, draws into a bitmap canvas, and keeps the last
     * path passed to clipPath. That path is returned as a Region limited to the view's bounds.
     */
    private static Region layOutAndClip(ArcRelativeLayout layout) {
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 100, 100);
        Path[] clip = new Path[1];
        // The anonymous Canvas records each clip path and still applies it through super.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clip[0] = path;
                return super.clipPath(path);
            }
        });
        Region region = new Region();
        // Region.setPath needs a clip region, so the path is bounded to the same 100 by 100 box.
        region.setPath(clip[0], new Region(0, 0, 100, 100));
        return region;
    }
}

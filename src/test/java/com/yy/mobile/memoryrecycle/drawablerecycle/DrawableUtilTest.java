/*
 * Checks that DrawableUtil.getDrawable inflates a library drawable resource into a
 * GradientDrawable, and that it throws Resources.NotFoundException for id 0.
 */
package com.yy.mobile.memoryrecycle.drawablerecycle;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableUtilTest {

    @Test
    public void loadsALibraryDrawableAndRejectsAMissingId() {
        // The application context is registered in BasicConfig before any lookup is made.
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        assertTrue(DrawableUtil.getDrawable(R.drawable.icon_right) instanceof GradientDrawable);
        try {
            // 0 is never a valid Android resource id, so the call must throw instead of returning
            // a drawable.
            DrawableUtil.getDrawable(0);
            fail();
        } catch (Resources.NotFoundException expected) {
        }
    }
}

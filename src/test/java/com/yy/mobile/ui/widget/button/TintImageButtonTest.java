/*
 * Builds a TintImageButton with a pressed alpha of 0.5 and a two-state tint list, then checks the
 * colour filter and alpha on its drawable before and after pressing.
 */
package com.yy.mobile.ui.widget.button;

import static android.graphics.PorterDuff.Mode.SRC_IN;
import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.yy.mobile.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TintImageButtonTest {

    @Test
    public void tintsTheImageByStateAndFadesItWhilePressed() {
        AttributeSet attrs =
                Robolectric.buildAttributeSet().addAttribute(R.attr.imgPressedAlpha, "0.5").build();
        TintImageButton button = new TintImageButton(RuntimeEnvironment.getApplication(), attrs);
        ColorDrawable image = new ColorDrawable(Color.WHITE);
        button.setImageDrawable(image);
        // ColorStateList uses the first spec that matches. The empty spec matches every state, so
        // it must come after the pressed one to serve as the default.
        button.setImgTintList(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {Color.RED, Color.BLUE}));
        // Unpressed, the default colour is applied with SRC_IN at full alpha.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, SRC_IN), image.getColorFilter());
        assertEquals(255, image.getAlpha());

        button.setPressed(true);
        assertEquals(new PorterDuffColorFilter(Color.RED, SRC_IN), image.getColorFilter());
        // Half of 255 is 127.5, and the test expects 128 on the pressed image.
        assertEquals(128, image.getAlpha());
    }
}

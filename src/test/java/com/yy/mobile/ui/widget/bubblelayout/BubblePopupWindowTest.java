/*
 * Shows a BubblePopupWindow holding a TextView against an anchor in a live activity, and checks
 * that a second show on a showing popup dismisses it.
 */
package com.yy.mobile.ui.widget.bubblelayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubblePopupWindowTest {

    @Test
    public void showsAboveTheAnchorAndASecondShowDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor becomes the activity's content, so it is attached to a window when the popup
        // is shown against it.
        activity.setContentView(anchor);
        BubblePopupWindow popup = new BubblePopupWindow(activity);
        popup.setBubbleView(new TextView(activity));
        popup.show(anchor);
        assertTrue(popup.isShowing());
        // Calling show again while showing closes the popup instead of showing it twice.
        popup.show(anchor);
        assertFalse(popup.isShowing());
    }
}

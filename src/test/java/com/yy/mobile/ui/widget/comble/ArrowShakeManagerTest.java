/*
 * Drives ArrowShakeManager's guide arrow through show, shake, hide and an orientation change by
 * advancing the main looper in 20 ms steps and reading the arrow's vertical offset. The
 * choreographer is paused so that only these explicit steps move the clock.
 */
package com.yy.mobile.ui.widget.comble;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArrowShakeManagerTest {

    /**
     * Advances the main looper in 20 ms steps until the given time has passed, then returns the
     * arrow's translationY. For example, 100 ms gives five steps.
     */
    private static float shiftAfter(View arrow, long millis) {
        for (long t = 0; t < millis; t += 20) { // one animation frame per idle
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return arrow.getTranslationY();
    }

    @Test
    public void arrowShowsShakesAgainHidesAndFollowsOrientation() {
        ShadowChoreographer.setPaused(true); // else frames move the clock and the shake never idles
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        ArrowShakeManager manager = new ArrowShakeManager(activity, root);
        // The manager adds the arrow to the root as its first child, so the test reads it from
        // there.
        View arrow = root.getChildAt(0);
        manager.showGuideArrow();
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // After 100 ms the first shake has moved the arrow by more than 0.1.
        assertNotEquals(0f, shiftAfter(arrow, 100), 0.1f);
        assertNotEquals(0f, shiftAfter(arrow, 1200), 0.1f); // the second shake
        manager.setInVisible();
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        // Once hidden, the arrow stays exactly at rest for the next 2 s, so no further shake is
        // scheduled.
        assertEquals(0f, shiftAfter(arrow, 2000), 0f);

        manager.onOrientationChanges(true);
        // The orientation flag sets the arrow's bottom margin directly: 200 for true, 161 for
        // false.
        assertEquals(200, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).bottomMargin);
        manager.onOrientationChanges(false);
        assertEquals(161, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).bottomMargin);
    }
}

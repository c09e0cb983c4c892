/*
 * Checks that named TimeCal timings keep their first start and end only once, and that FPSCal
 * counts frames only for the first view registered under a name.
 */
package com.yy.mobile.stuckminor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeCalTest {

    @Test
    public void timeKeepsFirstStartAndEndsOnce() throws Exception {
        TimeCal cal = new TimeCal();
        cal.startCalTime("load");
        Thread.sleep(30);
        // A start of "load" from another instance must not move the first start forward, or the
        // elapsed time would fall under 30 ms.
        new TimeCal().startCalTime("load");
        // A blank key is never timed, so ending it below gives 0.
        cal.startCalTime(" ");
        assertTrue(cal.endCalTime("load") >= 30);
        // The first end used up the "load" entry, so a second end returns 0.
        assertEquals(0, cal.endCalTime("load"));
        assertEquals(0, cal.endCalTime(" "));
    }

    @Test
    public void fpsCountsTheFirstViewsFramesAndEndsOnce() {
        // A name that was never started returns -1.
        assertEquals(-1, FPSCal.endCalFPS("list"));
        View first = new View(RuntimeEnvironment.getApplication());
        FPSCal.startCalFPS("list", first);
        // The second view and the empty name are both ignored; only the first view's frames count
        // for "list".
        FPSCal.startCalFPS("list", new View(RuntimeEnvironment.getApplication()));
        FPSCal.startCalFPS("", first);
        // One pre-draw dispatch stands for one frame on the registered view, so the count for
        // "list" is above 0.
        first.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, FPSCal.endCalFPS(" "));
        assertTrue(FPSCal.endCalFPS("list") > 0);
        // After its end, "list" is gone and returns -1 again.
        assertEquals(-1, FPSCal.endCalFPS("list"));
    }
}

/*
 * Checks the orientation helpers against requested orientations, the null-activity fallback, and
 * isValid before and after finish.
 */
package com.yy.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

    @Test
    public void orientationAndValidity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Sensor landscape counts as landscape and not portrait.
        assertTrue(ActivityUtilKt.isLandScape(activity));
        assertFalse(ActivityUtilKt.isPortrait(activity));
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ActivityUtilKt.getConfigurationsOrientation(activity));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        // Reverse portrait counts as portrait.
        assertTrue(ActivityUtilKt.isPortrait(activity));
        assertEquals(Configuration.ORIENTATION_PORTRAIT, ActivityUtilKt.getConfigurationsOrientation(activity));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // With no requested orientation neither helper is true, yet the configuration orientation
        // here still reads as portrait.
        assertFalse(ActivityUtilKt.isLandScape(activity) || ActivityUtilKt.isPortrait(activity));
        assertEquals(Configuration.ORIENTATION_PORTRAIT, ActivityUtilKt.getConfigurationsOrientation(activity));
        // A null activity gives landscape instead of failing.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ActivityUtilKt.getConfigurationsOrientation(null));

        assertTrue(ActivityUtilKt.isValid(activity));
        activity.finish();
        // A finishing activity is no longer valid.
        assertFalse(ActivityUtilKt.isValid(activity));
    }
}

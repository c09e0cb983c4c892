/*
 * Checks province and city lookups by id, and that unknown ids give an empty string.
 */
package com.yy.mobile.util.provincecity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvinceCityUtilTest {

    @Test
    public void namesByIdAndEmptyForUnknownIds() {
        ProvinceCityUtil util = ProvinceCityUtil.instance(RuntimeEnvironment.getApplication());
        assertEquals("广东", util.getProvince(44));
        assertEquals("深圳", util.getCity(44, 3));
        assertEquals("黄浦区", util.getCity(31, 1));
        assertEquals("", util.getProvince(99));
        // A known province with an unknown city id still yields an empty string.
        assertEquals("", util.getCity(11, 3));
        // An unknown province gives an empty string even for a city id that exists elsewhere.
        assertEquals("", util.getCity(99, 1));
    }
}

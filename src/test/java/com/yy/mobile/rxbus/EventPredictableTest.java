/*
 * Checks that EventPredictable passes instances of its class and its implementers, as a String for
 * CharSequence, and rejects anything else, as an Integer.
 */
package com.yy.mobile.rxbus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPredictableTest {

    @Test
    public void passesOnlyInstancesOfItsClass() throws Exception {
        EventPredictable predictable = new EventPredictable(CharSequence.class);
        assertTrue(predictable.test("event"));
        assertFalse(predictable.test(1));
    }
}

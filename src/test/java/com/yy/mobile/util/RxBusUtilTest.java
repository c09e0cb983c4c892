/*
 * Tests RxBusUtil's responsive request against the default RxBus. The request must run only on
 * subscription, the subscriber must receive just the posted String, and cancelling must leave the
 * bus with no observers. It also checks that posting null does not stop later deliveries.
 */
package com.yy.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.Subject;
import io.reactivex.subscribers.TestSubscriber;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RxBusUtilTest {

    @Test
    public void resultPostedByTheRequestArrivesAndCancelLeavesTheBus() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // The request posts an Integer and then a String. Only values of the requested String type
        // should reach the subscriber.
        Flowable<String> result = RxBusUtil.Companion.makeResponsiveRequest(() -> {
            requests.incrementAndGet();
            RxBus.getDefault().post(1);
            RxBus.getDefault().post("done");
            return Unit.INSTANCE;
        }, String.class);
        // Building the Flowable does not run the request.
        assertEquals(0, requests.get());

        TestSubscriber<String> subscriber = result.test();
        // Subscribing runs it once, and "done" arrives, so the bus listener is in place before the
        // request posts.
        assertEquals(1, requests.get());
        subscriber.assertValues("done");
        assertTrue(bus().hasObservers());
        subscriber.cancel();
        // Cancelling the subscriber removes its listener from the bus.
        assertFalse(bus().hasObservers());
    }

    @Test
    public void aNullPostLeavesTheBusDelivering() {
        // If a null post ended the bus, the later "next" would never be delivered.
        RxBus.getDefault().post(null);
        TestObserver<String> observer = RxBus.getDefault().register(String.class).test();
        RxBus.getDefault().post("next");
        observer.assertValues("next");
        observer.dispose();
    }

    /**
     * Reads RxBus's private mBus field by reflection, so the test can ask whether anyone still
     * listens.
     */
    private static Subject<?> bus() throws Exception {
        Field field = RxBus.class.getDeclaredField("mBus");
        field.setAccessible(true);
        return (Subject<?>) field.get(RxBus.getDefault());
    }
}

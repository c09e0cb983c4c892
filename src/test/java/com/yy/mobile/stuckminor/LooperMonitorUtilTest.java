/*
 * Starts the looper monitor on its own HandlerThread, posts one message that sleeps 6000 ms, and
 * checks that both listeners saw it. Every step goes through runOn, so start, the slow message and
 * stop run as separate messages on the watched looper, in that order. The ANR listener signals a
 * latch that the slow message waits on, and the message listener collects costs into a
 * CopyOnWriteArrayList that the test thread reads. The cost check comes after stop, so exactly one
 * finished message is recorded.
 */
package com.yy.mobile.stuckminor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.yy.mobile.stuckminor.base.IANRListener;
import com.yy.mobile.stuckminor.base.IMsgListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LooperMonitorUtilTest {

    /**
     * Posts the task to the handler's thread and blocks the test thread until it has run. This
     * keeps the steps in order and makes each one its own looper message.
     */
    private static void runOn(Handler handler, final Runnable task) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
                done.countDown();
            }
        });
        // await returns false on timeout, so a message that never runs or never finishes fails
        // here instead of hanging the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void slowMessageReachesBothListenersUntilStop() throws Exception {
        final List<Long> costs = new CopyOnWriteArrayList<Long>();
        final CountDownLatch anr = new CountDownLatch(1);
        final IANRListener anrListener = new IANRListener() {
            @Override
            public void onANR(String msg, long costMillis, StackTraceElement[] stackTrace) {
                // Only a report of at least 5000 ms that carries a stack counts. A shorter or
                // stackless report leaves the latch at 1, and the check after this message fails.
                if (costMillis >= 5000 && stackTrace.length > 0) {
                    anr.countDown();
                }
            }
        };
        final IMsgListener msgListener = new IMsgListener() {
            @Override
            public void onMsgHandled(String msg, long costMillis) {
                costs.add(costMillis);
            }
        };
        HandlerThread thread = new HandlerThread("watched");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        runOn(handler, new Runnable() {
            @Override
            public void run() {
                LooperMonitorUtil.start(RuntimeEnvironment.getApplication(), anrListener, msgListener);
            }
        });
        runOn(handler, new Runnable() {
            @Override
            public void run() {
                // Robolectric's clock jumps, so the watchdog's check comes due while this runs.
                SystemClock.sleep(6000);
                try {
                    // Holds the slow message open for up to 5 s more, so the report can arrive
                    // while it is still running. An interrupt only ends the wait early.
                    anr.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        // A count of 0 means a qualifying ANR report arrived during the slow message.
        assertEquals(0, anr.getCount());

        runOn(handler, new Runnable() {
            @Override
            public void run() {
                LooperMonitorUtil.stop();
            }
        });
        // The slow message ended before the stop message began; the stop message's own end line
        // would be a second cost.
        assertEquals(1, costs.size());
        // The single recorded cost must cover the whole 6000 ms sleep.
        assertTrue(costs.get(0) >= 6000);
        // Ends the watched looper so the thread does not outlive the test.
        thread.quit();
    }
}

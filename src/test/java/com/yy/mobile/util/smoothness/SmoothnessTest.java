/*
 * Feeds frame timestamps to Smoothness and checks that a skip is logged only once it reaches the
 * 30-frame limit.
 */
package com.yy.mobile.util.smoothness;

import static org.junit.Assert.assertFalse;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.log.MLogTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SmoothnessTest {

    @After
    public void tearDown() {
        MLog.stop();
    }

    @Test
    public void warnsFromTheSkippedFrameLimit() throws Exception {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        MLog.initialize("smoothnesstest", MLog.LEVEL_INFO);
        // A shared singleton, so its state carries between callers.
        Smoothness smoothness = Smoothness.getInstance();
        // Robolectric leaves the 60 Hz fallback and the platform default limit of 30 frames.
        smoothness.init();
        // About 16,666,666 ns per frame at 60 Hz.
        long interval = 1000000000L / 60;
        // The gap from the first frame is 29.5 intervals (491,666,647 ns), which the test expects
        // to go unreported.
        long second = interval + interval * 59 / 2;
        smoothness.doFrame(interval);
        smoothness.doFrame(second);
        // The next gap is 30.5 intervals (508,333,313 ns), which the test expects to be logged as
        // 30 skipped frames.
        smoothness.doFrame(second + interval * 61 / 2);
        String text = MLogTest.readWhenWritten(new File(MLog.getCurrentLogFilePath()), "Skipped 30 frames!");
        assertFalse(text.contains("Skipped 29"));
    }
}

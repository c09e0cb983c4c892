/*
 * Checks that a Ticker tracks a named task only between its start and stop, and that both events
 * reach the MLog file.
 */
package com.yy.mobile.util.performance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class TickerTest {

    @After
    public void tearDown() {
        MLog.stop();
    }

    @Test
    public void logsStartAndEndOfATask() throws Exception {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // The context is set first, since MLog places its file by BasicConfig.
        MLog.initialize("tickertest", MLog.LEVEL_INFO);
        Ticker ticker = new Ticker("boot");
        ticker.startTask("initDb", true);
        assertTrue(ticker.isTaskExist("initDb"));
        ticker.stopTask("initDb", true);
        assertFalse(ticker.isTaskExist("initDb"));
        // Waits for the end line with its time cost, then expects the start line before it,
        // prefixed with the ticker's name.
        String text = MLogTest.readWhenWritten(new File(MLog.getCurrentLogFilePath()), "initDb end timecost = ");
        assertTrue(text.contains("Ticker#boot initDb start"));
    }
}

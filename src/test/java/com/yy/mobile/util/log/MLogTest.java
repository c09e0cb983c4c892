package com.yy.mobile.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.abtest.YYABTestLogger;
import com.yy.mobile.config.BasicConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

    @After
    public void tearDown() {
        MLog.stop();
    }

    public static String readWhenFlushed(File file, String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            MLog.flush();
            Thread.sleep(50);
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (text.contains(expected)) {
                return text;
            }
        }
        throw new AssertionError("never flushed: " + expected);
    }

    @Test
    public void linesAtAndAboveTheLevelReachTheLogFile() throws Exception {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        MLog.initialize("mlogtest", MLog.LEVEL_INFO);
        File file = new File(MLog.getCurrentLogFilePath());
        assertEquals(BasicConfig.getInstance().getLogDirPath(), file.getParent());
        assertTrue(MLog.isLogLevelAboveVerbose());
        assertFalse(MLog.isLogLevelAboveDebug());

        MLog.debug("Tag", "hidden %d", 1);
        MLog.info("Tag", "shown %d", 2);
        MLog.error(this, "failed", new IllegalStateException("boom"));
        YYABTestLogger.getInstance().warn("AbTag", "from the sdk");
        String text = readWhenFlushed(file, "from the sdk");

        assertFalse(text.contains("hidden"));
        assertTrue(text.contains("I/:Tag shown 2"));
        assertTrue(text.contains("E/:MLogTest failed"));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(text.contains("W/:AbTag from the sdk"));

        MLog.stop();
        MLog.info("Tag", "after stop");
        MLog.flush();
        Thread.sleep(100);
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("after stop"));
    }
}

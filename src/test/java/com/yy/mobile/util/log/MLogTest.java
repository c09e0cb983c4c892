/*
 * Checks that MLog writes lines at or above its level into a file in the configured log directory,
 * with a level prefix, the tag and any exception, and that lines from the A/B-test logger land in
 * the same file. It also checks that nothing is written after stop, and that a logger built
 * directly reports its new file to a listener and writes a marker on flush. Every check reads the
 * file through a polling helper that the other tests share.
 */
package com.yy.mobile.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.abtest.YYABTestLogger;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.logger.GeneralLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

    @After
    public void tearDown() {
        // MLog keeps static state, so stopping it after each test keeps one test's logger from
        // carrying into the next.
        MLog.stop();
    }

    /** Polls the log file, with no flush, until it holds the expected text. */
    public static String readWhenWritten(File file, String expected) throws Exception {
        // 100 tries of 50 ms give about five seconds before failing; the sleep comes before the
        // first read.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            // A file not yet created counts as empty text, so polling goes on until it appears.
            String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            if (text.contains(expected)) {
                return text;
            }
        }
        throw new AssertionError("never written: " + expected);
    }

    @Test
    public void linesAtAndAboveTheLevelReachTheLogFile() throws Exception {
        // The context must be set before initialize, since the file's directory is expected to be
        // BasicConfig's log directory.
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        MLog.initialize("mlogtest", MLog.LEVEL_INFO);
        File file = new File(MLog.getCurrentLogFilePath());
        assertEquals(BasicConfig.getInstance().getLogDirPath(), file.getParent());
        assertTrue(MLog.isLogLevelAboveVerbose());
        assertFalse(MLog.isLogLevelAboveDebug());

        // Debug is below INFO, so this line must never reach the file.
        MLog.debug("Tag", "hidden %d", 1);
        MLog.info("Tag", "shown %d", 2);
        MLog.error(this, "failed", new IllegalStateException("boom"));
        YYABTestLogger.getInstance().warn("AbTag", "from the sdk");
        // Waits for the last line logged; the checks below expect the earlier lines to be in the
        // file by then.
        String text = readWhenWritten(file, "from the sdk");

        assertFalse(text.contains("hidden"));
        assertTrue(text.contains("I/:Tag shown 2"));
        // With the test object as the tag, the line carries its simple class name.
        assertTrue(text.contains("E/:MLogTest failed"));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(text.contains("W/:AbTag from the sdk"));

        MLog.stop();
        MLog.info("Tag", "after stop");
        // The flush and sleep give any stray write time to land before its absence is checked.
        MLog.flush();
        Thread.sleep(100);
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("after stop"));
    }

    @Test
    public void aListenerGivenThroughTheBuilderHearsOfTheNewFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "listened");
        // A concurrent list keeps the check valid whichever thread the listener runs on.
        List<String> heard = new CopyOnWriteArrayList<>();
        GeneralLogger logger = GeneralLogger.Builder.obtain(dir.getPath(), "first")
                .setPrinterListener(heard::add).build();
        logger.log("I/:", System.currentTimeMillis(), "main", "Tag", null, "hello");
        readWhenWritten(new File(logger.getCurrentLogFilePath()), "hello");
        // Exactly one notification is expected, carrying the absolute path of "first.txt" in the
        // given directory.
        assertEquals(Collections.singletonList(new File(dir, "first.txt").getAbsolutePath()), heard);
        // a flush with nothing queued still runs
        logger.flush();
        readWhenWritten(new File(logger.getCurrentLogFilePath()), "flush end!");
        logger.stop();
    }
}

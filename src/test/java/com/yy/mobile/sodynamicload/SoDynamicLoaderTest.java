/*
 * Checks SoDynamicLoader.loadSo when a library cannot be loaded. With stats on, a failed load from
 * the given directory and a failed system load are each reported as a "loadso" map, then
 * UnsatisfiedLinkError is thrown. With stats off the same error is thrown and nothing is reported.
 */
package com.yy.mobile.sodynamicload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yy.mobile.config.BasicConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoDynamicLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void assertUnloadable() {
        try {
            // "stackblur" matches the file written below as libstackblur.so.
            SoDynamicLoader.loadSo("stackblur");
            fail();
        } catch (UnsatisfiedLinkError expected) {
        }
    }

    @Test
    public void switchOnReportsBothFailedLoadsAndRethrows() throws Exception {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        File dir = tmp.newFolder();
        // Three bytes are not a loadable library, so the load from the directory fails.
        Files.write(new File(dir, "libstackblur.so").toPath(), new byte[]{1, 2, 3});
        final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();
        SoDynamicLoader.setStatsSubmiter((type, data) -> {
            assertEquals("loadso", type);
            stats.add(data);
        });

        // The second argument turns reporting on.
        SoDynamicLoader.setData(dir.getPath(), true);
        assertUnloadable();
        assertEquals(2, stats.size());
        Map<String, String> byPath = stats.get(0);
        assertEquals("0", byPath.get("res"));
        assertEquals("stackblur", byPath.get("name"));
        // "lot" is 2 for the load from the directory and 1 for the system load.
        assertEquals("2", byPath.get("lot"));
        assertTrue(byPath.get("exc").startsWith("java.lang.UnsatisfiedLinkError"));
        // The exception text is cut to at most 250 chars.
        assertTrue(byPath.get("exc").length() <= 250);
        Map<String, String> bySystem = stats.get(1);
        assertEquals("0", bySystem.get("res"));
        assertEquals("1", bySystem.get("lot"));
        // The system load uses no file path, so "sopath" is empty.
        assertEquals("", bySystem.get("sopath"));

        stats.clear();
        // With reporting off the error is still thrown, but the submitter is never called.
        SoDynamicLoader.setData(dir.getPath(), false);
        assertUnloadable();
        assertTrue(stats.isEmpty());
    }
}

/*
 * Robolectric test of UncatchCrashReporter's exit bookkeeping across simulated app runs. Each run
 * sends the app-create message and then a report, whose stats are gathered into a map. Activities
 * started or stopped between runs set whether the app was in the foreground when the next run
 * began.
 */
package com.yy.mobile.crash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.activity.YYActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UncatchCrashReporterTest {

    /** One app run: app create, then the report the app sends on its start. */
    private static Map<String, String> startRun(Application app) {
        UncatchCrashReporter.handleMessage(UncatchCrashReporter.MSG_ON_APP_CREATE, app);
        Map<String, String> stats = new HashMap<>();
        UncatchCrashReporter.handleMessage(UncatchCrashReporter.MSG_REPORT,
                (UncatchCrashReporter.IReporter) stats::putAll);
        return stats;
    }

    @Test
    public void unrecordedExitsAreCountedInTheNextReport() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setAppContext(app);
        YYActivityManager.INSTANCE.init(app);

        // the first run goes to the background and is killed there: no unrecorded exit
        assertEquals("0", startRun(app).get("mema"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        Map<String, String> stats = startRun(app);
        // A run that ended with its only activity stopped reports 0 under both skey and mema.
        assertEquals("0", stats.get("skey"));
        assertEquals("0", stats.get("mema"));

        // killed in the foreground, after this run's report
        activity.start().resume();
        stats = startRun(app);
        // With the activity resumed before the next run, that exit is counted as 1 under both
        // keys.
        assertEquals("1", stats.get("skey"));
        assertEquals("1", stats.get("mema"));

        Robolectric.buildActivity(Activity.class).setup();
        UncatchCrashReporter.handleMessage(UncatchCrashReporter.MSG_ON_JAVA_EXCEPTION, null);
        stats = startRun(app);
        assertEquals("0", stats.get("mema"));
        // A Java exception reported before the next run sets vlen to 1 and leaves mema at 0.
        assertEquals("1", stats.get("vlen"));

        Robolectric.buildActivity(Activity.class).setup();
        UncatchCrashReporter.handleMessage(UncatchCrashReporter.MSG_ON_EXIT_BY_USER, null);
        stats = startRun(app);
        assertEquals("0", stats.get("mema"));
        // An exit by the user leaves both at 0.
        assertEquals("0", stats.get("vlen"));
    }
}

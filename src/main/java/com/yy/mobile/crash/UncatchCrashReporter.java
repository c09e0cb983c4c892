/*
 * Counts, in CommonPref, app runs that end without a recorded exit, along with Java and native
 * exceptions, and hands the totals to a reporter. MSG_ON_APP_CREATE must come first in each run:
 * it clears the static state, adds one to the stored counter, and hooks activity lifecycle and
 * shutdown broadcasts. Going to the background lowers the counter and coming back raises it, so a
 * value left on disk means a run stopped in the foreground without an exit message. Exceptions,
 * user exit and shutdown all pass through handleExit, which records at most one exit per run, and
 * MSG_REPORT reads, resets and forwards the counts.
 */
package com.yy.mobile.crash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;

import java.util.HashMap;
import java.util.Map;

public class UncatchCrashReporter {

    private static final String TAG = "UncatchCrashReporter";

    private static final String STAT_UNCATCH_KEY = "skey";
    private static final String STAT_UNCATCH_NUM_KEY = "mema";
    private static final String STAT_JAVA_EXCEPTION_KEY = "vlen";
    private static final String STAT_NATIVE_EXCEPTION_KEY = "mem";

    private static final String UNCATCH_CRASH_FLAG = "uncatch_crash_flag";
    private static final String JAVA_CATCH_CRASH_FLAG = "java_catch_crash_flag";
    private static final String NATIVE_CATCH_CRASH_FLAG = "native_catch_crash_flag";

    public static final int MSG_ON_APP_CREATE  = 1;
    public static final int MSG_ON_JAVA_EXCEPTION  = 2;
    public static final int MSG_ON_NATIVE_EXCEPTION  = 3;
    public static final int MSG_ON_EXIT_BY_USER = 4;
    private static final int MSG_ON_SHUT_DOWN = 5;
    public static final int MSG_REPORT = 6;

    /**
     * Starts true so exit messages arriving before MSG_ON_APP_CREATE record nothing; cleared
     * there, then set again by the first handleExit, after which the lifecycle callbacks stop
     * touching the counter.
     */
    private static boolean sHasStatExit = true;

    /**
     * Activity last started and not yet stopped; null while the app is in the background. It is
     * compared by identity on stop, so an older activity stopping after a newer one started
     * changes nothing.
     */
    private static Activity sCurrentStartedActivity = null;

    /**
     * Before the first start, a null current activity means nothing has been shown yet rather than
     * that the app went to the background.
     */
    private static boolean sFirstActivityComed = false;

    /**
     * Kept static so a repeated MSG_ON_APP_CREATE does not register a second receiver.
     */
    private static ShutdownBroadcastReceiver sShutdownBroadcastReceiver;

    public interface IReporter {
        public void addStats(Map<String, String> map);
    }

    /**
     * Returns null only when MSG_ON_APP_CREATE lacks an Application or MSG_REPORT lacks an
     * IReporter; every other case, unknown codes included, returns true.
     */
    public static Object handleMessage(int msg, Object objectData) {
        if (msg == MSG_ON_APP_CREATE) {
            if (!(objectData instanceof Application)) {
                return null;
            }

            sHasStatExit = false;
            sCurrentStartedActivity = null;
            sFirstActivityComed = false;

            // 本次启动先计数，正常退出时再扣除
            increaseNum();

            YYActivityManager.INSTANCE.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // 从后台回到前台时重新计数
                    if (sFirstActivityComed) {
                        // Example: the counter is 1 after start, stopping the only activity lowers
                        // it to 0, and returning to the foreground raises it back to 1.
                        if (null == sCurrentStartedActivity) {
                            if (!sHasStatExit) {
                                increaseNum();
                            }
                        }
                    }
                    sCurrentStartedActivity = activity;
                    sFirstActivityComed = true;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Lowers the counter only when the app leaves the foreground, not when it
                    // switches between its own activities.
                    if (sCurrentStartedActivity == activity) {
                        if (!sHasStatExit) {
                            decreaseNum();
                        }
                        sCurrentStartedActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            if (null == sShutdownBroadcastReceiver) {
                sShutdownBroadcastReceiver = new ShutdownBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter(ShutdownBroadcastReceiver.ACTION_SHUTDOWN);
                ((Application)objectData).registerReceiver(sShutdownBroadcastReceiver, intentFilter);
            }

        } else if (msg == MSG_ON_JAVA_EXCEPTION) {
            if (handleExit()) {
                int val = CommonPref.instance().getInt(JAVA_CATCH_CRASH_FLAG);
                // A missing or negative stored value restarts the count at 1.
                if (val <= 0) {
                    val = 1;
                } else {
                    val += 1;
                }

                CommonPref.instance().putInt(JAVA_CATCH_CRASH_FLAG, val);
            }
        } else if (msg == MSG_ON_NATIVE_EXCEPTION) {
            if (handleExit()) {
                int val = CommonPref.instance().getInt(NATIVE_CATCH_CRASH_FLAG);
                if (val <= 0) {
                    val = 1;
                } else {
                    val += 1;
                }

                CommonPref.instance().putInt(NATIVE_CATCH_CRASH_FLAG, val);
            }
        } else if (msg == MSG_ON_EXIT_BY_USER) {
            handleExit();
        } else if (msg == MSG_ON_SHUT_DOWN) {
            handleExit();
        } else if (msg == MSG_REPORT) {
            if (!(objectData instanceof IReporter)) {
                return null;
            }

            // Example: a previous run died in the foreground and left 1, and this start raised it
            // to 2; before any activity appears, isOwnRunCounted is true, so 1 is reported.
            int unCatchNum = CommonPref.instance().getInt(UNCATCH_CRASH_FLAG);
            if (unCatchNum < 1) {
                unCatchNum = 0;
            } else {
                // 扣除本次运行自身计入的数值
                if (isOwnRunCounted()) {
                    unCatchNum -= 1;
                }
            }

            int nativeCatchNum = CommonPref.instance().getInt(NATIVE_CATCH_CRASH_FLAG);
            // Java and native counts are only clamped at zero, since nothing in this run adds to
            // them before an exit.
            if (nativeCatchNum < 0) {
                nativeCatchNum = 0;
            }

            int javaCatchNum = CommonPref.instance().getInt(JAVA_CATCH_CRASH_FLAG);
            if (javaCatchNum < 0) {
                javaCatchNum = 0;
            }

            HashMap<String, String> keyAndValues = new HashMap<>();
            // The first key flags whether any such exit happened; the second carries the count.
            keyAndValues.put(STAT_UNCATCH_KEY, unCatchNum > 0 ? "1" : "0");
            keyAndValues.put(STAT_UNCATCH_NUM_KEY, String.valueOf(unCatchNum));

            keyAndValues.put(STAT_JAVA_EXCEPTION_KEY, String.valueOf(javaCatchNum));
            keyAndValues.put(STAT_NATIVE_EXCEPTION_KEY, String.valueOf(nativeCatchNum));

            // 重置统计值
            CommonPref.instance().putInt(NATIVE_CATCH_CRASH_FLAG, 0);
            CommonPref.instance().putInt(JAVA_CATCH_CRASH_FLAG, 0);
            // Keeps this run's own count when the app is in the foreground or has shown no activity
            // yet (as deducted above), so a later unrecorded exit is still seen on the next start.
            CommonPref.instance().putInt(UNCATCH_CRASH_FLAG, isOwnRunCounted() ? 1 : 0);

            ((IReporter) objectData).addStats(keyAndValues);
        }
        return true;
    }

    /**
     * Returns true only on the first exit of a run. The counter is lowered then, unless the last
     * activity stop already lowered it.
     */
    private static boolean handleExit() {
        boolean handled = false;
        if (!sHasStatExit) {
            sHasStatExit = true;
            if (isOwnRunCounted()) {
                decreaseNum();
            }
            handled = true;
        }

        return handled;
    }

    /**
     * True while this run's own count is still in the stored counter: an activity is started, or
     * none has come yet. The last activity stop lowers it.
     */
    private static boolean isOwnRunCounted() {
        return null != sCurrentStartedActivity || !sFirstActivityComed;
    }

    /**
     * Stores 1 when the value is missing or negative, otherwise adds one.
     */
    private static void increaseNum() {
        int val = CommonPref.instance().getInt(UNCATCH_CRASH_FLAG);
        if (val <= 0) {
            val = 1;
        } else {
            val += 1;
        }

        CommonPref.instance().putInt(UNCATCH_CRASH_FLAG, val);
    }

    private static void decreaseNum() {
        int val = CommonPref.instance().getInt(UNCATCH_CRASH_FLAG);
        // Never stores below zero, so an extra decrease leaves 0.
        if (val <= 0) {
            val = 0;
        } else {
            val -= 1;
        }

        CommonPref.instance().putInt(UNCATCH_CRASH_FLAG, val);
    }

    /**
     * Turns the system shutdown broadcast into a recorded exit, so powering off the device is not
     * counted as an unrecorded exit.
     */
    private static class ShutdownBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
        private static final String TAG = "ShutdownBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHUTDOWN)) {
                MLog.info(TAG, "Shut down this system, ShutdownBroadcastReceiver onReceive()");
                // Passing null is enough because MSG_ON_SHUT_DOWN ignores objectData and only
                // records the exit.
                handleMessage(MSG_ON_SHUT_DOWN, null);
            }
        }

    }
}

/*
 * Detects main-thread stalls by registering itself as a Choreographer frame callback that re-posts
 * itself every frame. Each doFrame compares the new frame time with the previous one and divides
 * the gap by the frame interval derived from the display refresh rate. It logs a warning when that
 * count reaches a skip limit read from a system property. init must run on a thread with a looper,
 * which the code expects to be the main thread; the instance is a lazily created singleton.
 */
package com.yy.mobile.util.smoothness;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import org.apache.commons.lang3.time.FastDateFormat;
import com.yy.mobile.util.log.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Smoothness implements Choreographer.FrameCallback {

    private static final String TAG = "Smoothness";

    /**
     * Only gates the verbose log written by init.
     */
    public static boolean DEBUG = true;
    private static Smoothness sSmoothness;

    /**
     * kk is the hour of day from 1 to 24, giving times like 24:05:07.123.
     */
    private static final FastDateFormat sDateFormat = FastDateFormat.getInstance("kk:mm:ss.SSS");
    /**
     * Frames in one gap needed to log a warning; defaults to 30.
     */
    private static int sSkippedFrameWarningLimit;

    /**
     * Expected nanoseconds per frame; for example, 60 Hz gives 1000000000 / 60 = 16666666 after
     * truncation.
     */
    private long mFrameIntervalNanos;
    /**
     * Choreographer frame time of the previous doFrame; it stays 0 until the first frame.
     */
    private long mLastFrameTime;
    /**
     * Wall-clock time at the end of the previous doFrame, used to show when a stall began.
     */
    private long mLastTimeMillis;

    public static synchronized Smoothness getInstance() {
        if (sSmoothness == null) {
            sSmoothness = new Smoothness();
        }
        return sSmoothness;
    }

    //必须在主线程初始化
    public void init() {
        // Catching Throwable keeps reflection or Choreographer failures from propagating out of
        // init.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The int numerator is divided by a float, so the division is floating point
                // before the cast truncates it.
                mFrameIntervalNanos = (long) (1000000000 / getRefreshRate());
                initSystemProperties();
                // Each call to init posts another callback that re-posts itself, so each call adds
                // one more measuring chain.
                postFrameCallback();
                if (DEBUG) {
                    if (!MLog.isLogLevelAboveVerbose()) {
                        MLog.verbose(TAG, "Init interval:%d skipLimit:%d", mFrameIntervalNanos, sSkippedFrameWarningLimit);
                    }
                }
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Init error.", e);
        }
    }

    private void initSystemProperties() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reads the skip-warning property through the hidden SystemProperties class by
            // reflection; any failure falls back to 30.
            sSkippedFrameWarningLimit = (int) getInt.invoke(null, "debug.choreographer.skipwarning", 30);
        } catch (Exception e) {
            MLog.error(TAG, "Init SystemProperties error.", e);
            sSkippedFrameWarningLimit = 30;
        }
    }

    private float getRefreshRate() {
        try {
            Class<?> displayManagerGlobalClz = Class.forName("android.hardware.display.DisplayManagerGlobal");
            Method getInstance = displayManagerGlobalClz
                    .getMethod("getInstance");
            Object displayManagerGlobalInstance = getInstance.invoke(null);
            Method getDisplayInfo = displayManagerGlobalClz.getMethod("getDisplayInfo", int.class);
            // Display id 0 is the default display.
            Object displayInfo = getDisplayInfo.invoke(displayManagerGlobalInstance, 0);
            Class<?> displayInfoClz = Class.forName("android.view.DisplayInfo");
            Field refreshRate = displayInfoClz.getField("refreshRate");
            return refreshRate.getFloat(displayInfo);
        } catch (Exception e) {
            MLog.error(TAG, "Init getRefreshRate error.", e);
        }
        // 60 Hz is assumed whenever the reflective lookup fails.
        return 60;
    }

    protected void postFrameCallback() {
        // Choreographer.getInstance is per thread and throws when the calling thread has no
        // looper.
        Choreographer choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long skippedFrames = -1;
        // The first frame after init has no earlier frame to measure from.
        long diff = mLastFrameTime == 0 ? 0 : frameTimeNanos - mLastFrameTime;
        mLastFrameTime = frameTimeNanos;
        // With a 16666666 ns interval, a 50 ms gap gives 50000000 / 16666666 = 3 frames. The
        // default limit of 30 therefore needs a gap of about 500 ms.
        if (diff > mFrameIntervalNanos) {
            skippedFrames = diff / mFrameIntervalNanos;
            if (skippedFrames >= sSkippedFrameWarningLimit) {
                // mLastTimeMillis still holds the previous frame's wall time here, because it is
                // only updated below.
                String lastTime = sDateFormat.format(mLastTimeMillis);
                MLog.warn(TAG, "Skipped %d frames! The application may be doing too much work on its main thread." +
                        "LastTime is %s", skippedFrames, lastTime);
            }
        }
        mLastTimeMillis = System.currentTimeMillis();
        // A frame callback fires once, so re-posting keeps the measurement running every frame.
        postFrameCallback();
    }

    /**
     * Logs the stack of every live thread as a separate error entry, each wrapped in an
     * empty-message Throwable.
     */
    public void printStack(){
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        for (StackTraceElement[] stackTraceElements : stackTraces.values()) {
            Throwable throwable = new Throwable("");
            throwable.setStackTrace(stackTraceElements);
            MLog.error(TAG, "printStack", throwable);
        }
    }
}

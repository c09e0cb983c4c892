/*
 * start(), called on the thread to watch, installs this object as that Looper's message printer
 * and starts a HandlerThread whose Handler serves as the watchdog. On the watched thread, println
 * stores each dispatch line and its start time, then posts mAnrCheck to run after the timeout. The
 * matching finish line removes that check and passes the cost to the message listener. If
 * mAnrCheck fires, it runs on the watchdog thread and reads the shared mMsg and mMsgStart. stop()
 * reverses what start() set up.
 */
package com.yy.mobile.stuckminor.loopermintor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.yy.mobile.stuckminor.base.IANRListener;
import com.yy.mobile.stuckminor.base.ILooperMonitor;
import com.yy.mobile.stuckminor.base.IMsgListener;

/**
 * Times each message of the current thread's Looper through the lines Looper logs before and
 * after dispatching it. A watchdog thread reports a message that is still running after the
 * timeout.
 */
public class LooperMonitor implements ILooperMonitor, Printer {
    private static final String DISPATCH_START = ">>>>> Dispatching";
    private static final String DISPATCH_END = "<<<<< Finished";

    private volatile IANRListener mAnrListener;
    private volatile IMsgListener mMsgListener;
    private long mTimeoutMillis;
    private Thread mThread;

    private Looper mLooper;
    private HandlerThread mWatchdogThread;
    private Handler mWatchdog;

    /**
     * Written on the watched thread and read by the watchdog thread.
     */
    private volatile String mMsg;
    private volatile long mMsgStart;

    private final Runnable mAnrCheck = new Runnable() {
        @Override
        public void run() {
            IANRListener listener = mAnrListener;
            Thread thread = mThread;
            if (listener != null && thread != null) {
                // The cost is measured when the check fires, and the stack is that of the thread
                // given to setANRListener.
                listener.onANR(mMsg, SystemClock.uptimeMillis() - mMsgStart, thread.getStackTrace());
            }
        }
    };

    @Override
    public void setANRListener(Context context, IANRListener listener, long timeoutMillis, Thread thread) {
        mAnrListener = listener;
        mTimeoutMillis = timeoutMillis;
        mThread = thread;
    }

    @Override
    public void setMsgListener(IMsgListener listener) {
        mMsgListener = listener;
    }

    @Override
    public synchronized void start() {
        Looper looper = Looper.myLooper();
        // Without a Looper, or once already started, this returns early, so repeated calls keep a
        // single watchdog.
        if (looper == null || mLooper != null) {
            return;
        }
        mLooper = looper;
        mWatchdogThread = new HandlerThread("LooperMonitor");
        mWatchdogThread.start();
        mWatchdog = new Handler(mWatchdogThread.getLooper());
        looper.setMessageLogging(this);
    }

    @Override
    public synchronized void stop() {
        if (mLooper == null) {
            return;
        }
        mLooper.setMessageLogging(null);
        mLooper = null;
        mWatchdog.removeCallbacks(mAnrCheck);
        mWatchdogThread.quit();
        mWatchdog = null;
        mWatchdogThread = null;
    }

    @Override
    public void println(String x) {
        // Read once into a local because stop() may clear the field; once it is cleared, incoming
        // lines are ignored.
        Handler watchdog = mWatchdog;
        if (x == null || watchdog == null) {
            return;
        }
        if (x.startsWith(DISPATCH_START)) {
            mMsg = x;
            mMsgStart = SystemClock.uptimeMillis();
            watchdog.postDelayed(mAnrCheck, mTimeoutMillis);
        } else if (x.startsWith(DISPATCH_END)) {
            // For example, a dispatch at uptime 1000 and a finish at 1250 give a cost of 250 ms.
            long cost = SystemClock.uptimeMillis() - mMsgStart;
            watchdog.removeCallbacks(mAnrCheck);
            IMsgListener listener = mMsgListener;
            if (listener != null) {
                listener.onMsgHandled(mMsg, cost);
            }
        }
    }
}

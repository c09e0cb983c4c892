/*
 * Keeps one looper monitor per thread in a ThreadLocal and drives its lifecycle. start creates the
 * monitor on first use, wires the ANR listener with the calling thread and a timeout of 5000, then
 * starts it, so it must be called on the thread to be watched. The listener setters act only on a
 * thread that already has a monitor. stop discards the monitor so the next start makes a new one,
 * while pause stops it but keeps it for reuse.
 */
package com.yy.mobile.stuckminor;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.stuckminor.base.IANRListener;
import com.yy.mobile.stuckminor.base.ILooperMonitor;
import com.yy.mobile.stuckminor.base.IMsgListener;
import com.yy.mobile.stuckminor.loopermintor.LooperMonitor;

public class LooperMonitorUtil {
	private static final int TYPE_BASE_ANALYZER = 0;

	private static final long ANR_TIME_OUT = 5000;

	private static final ThreadLocal<ILooperMonitor> sThreadLocal = new ThreadLocal<ILooperMonitor>();

	private static ILooperMonitor getInstance() {
		return getInstance(TYPE_BASE_ANALYZER);
	}

	/**
	 * Only TYPE_BASE_ANALYZER produces a monitor; any other type returns null.
	 */
	private static ILooperMonitor getInstance(int type) {
		ILooperMonitor analyzer = null;
		switch (type) {
		case TYPE_BASE_ANALYZER:
			analyzer = sThreadLocal.get();
			if (analyzer == null) {
				analyzer = new LooperMonitor();
				sThreadLocal.set(analyzer);
			}
			break;
		default:
		}
		return analyzer;
	}

	public static void setMsgListener(IMsgListener listener) {
		ILooperMonitor analyzer = sThreadLocal.get();
		if (analyzer == null) {
			return;
		}
		analyzer.setMsgListener(listener);
	}

	public static void setAnrListener(IANRListener listener) {
		ILooperMonitor analyzer = sThreadLocal.get();
		if (analyzer == null) {
			return;
		}
		// Unlike start, this uses the application context from BasicConfig rather than a context
		// supplied by the caller.
		analyzer.setANRListener(BasicConfig.getInstance().getAppContext(), listener, LooperMonitorUtil.ANR_TIME_OUT,
				Thread.currentThread());
	}

	public static void start(Context context, IANRListener anrListener, IMsgListener msgListener) {
		ILooperMonitor analyzer = getInstance();
		analyzer.setANRListener(context, anrListener, ANR_TIME_OUT, Thread.currentThread());
		analyzer.setMsgListener(msgListener);
		analyzer.start();
	}

	public static void stop() {
		ILooperMonitor analyzer = sThreadLocal.get();
		if (analyzer == null) {
			return;
		}
		analyzer.stop();
		sThreadLocal.remove();
	}

	public static void pause() {
		ILooperMonitor analyzer = sThreadLocal.get();
		if (analyzer == null) {
			return;
		}
		analyzer.stop();
	}
}

package com.yy.mobile.util.log.logger;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

/**
 * 保护机制的self-healing功能实现.
 * <p>
 * 通过计时，在规定时间内最多允许MAX_ERRORCOUNT次失败，超过则后续超过此次数后每次出现失败
 * 都会触发预警，在10min后会自动清零.
 *
 */
public class LogProtection implements ILogProtection {

    private void clear() {
        errorCount = 0;
    }

    /**
     * errWarning turns true from the 4th error within a window.
     */
    private static final int MAX_ERRORCOUNT = 3;
    private int errorCount = 0;
    private boolean timerRunning = false;

    @Override
    public synchronized void active() {
        errorCount++;

        // The timer starts at the first error; the window is fixed from that point and errors
        // inside it do not extend it.
        if (!timerRunning) {
            startCoutDownTimer();
        }
    }

    @Override
    public synchronized boolean errWarning() {
        return errorCount > MAX_ERRORCOUNT;
    }

    private void startCoutDownTimer() {
        timerRunning = true;

        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Under the same lock as active, so no error is lost and the next one restarts the
                // window.
                synchronized (LogProtection.this) {
                    clear();
                    timerRunning = false;
                }
            }
        }, 10 * 60 * 1000);
    }
}

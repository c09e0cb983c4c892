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
    public void active() {
        errorCount++;

        // The timer starts at the first error; the window is fixed from that point and errors
        // inside it do not extend it.
        if (!timerRunning) {
            startCoutDownTimer();
        }
    }

    @Override
    public boolean errWarning() {
        return errorCount > MAX_ERRORCOUNT;
    }

    private void startCoutDownTimer() {
        timerRunning = true;

        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                clear();
                timerRunning = false;
            }
        }, 10 * 60 * 1000);
    }
}

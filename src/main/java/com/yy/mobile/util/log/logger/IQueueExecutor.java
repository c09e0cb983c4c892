package com.yy.mobile.util.log.logger;

/**
 * 异步任务单队列接口.
 *
 */
public interface IQueueExecutor {

    /**
     * 执行异步任务.
     * @param r 任务体.
     */
    void execute(Runnable r);

}

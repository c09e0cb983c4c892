package com.yy.mobile.file;

import android.content.Context;
import android.os.Handler;

import com.yy.mobile.http.ByteArrayPool;

/**
 * 解释：请求执行器
 */
public interface FileProcessor {

    /**
     * 执行前的准备工作
     */
    public void start();

    /**
     * 执行完毕后，清理工作
     */
    public void stop();

    /**
     * 请求添加
     * @param request 请求
     * @return 当前请求
     */
    public FileRequest add(FileRequest request);

    /**
     * 重置当前handler
     * @param handler 当前请求handler
     */
    public void setHandler(Handler handler);

    /**
     * 获取当前请求handler
     * @return 当前请求handler
     */
    public Handler getHandler();

    /**
     * 获取字节数组缓存池
     * @return 字节数组缓存池
     */
    public ByteArrayPool getByteArrayPool();

    /**
     * 取消，相同过滤条件的请求
     * @param filter 过滤条件
     */
    public void cancelAll(FileRequestFilter filter);

    /**
     * 取消相同tag的请求
     * @param tag 请求标签
     */
    public void cancelAll(Object tag);

    /**
     * 请求执行完成
     * @param request 当前请求
     */
    public void finish(FileRequest request);

    /**
     * 获取当前执行器上下文
     * @return 当前执行器上下文
     */
    public Context getContext();


    /**
     * 请求过滤
     */
    public interface FileRequestFilter {
        /**
         * Returns true for each request that should be cancelled.
         */
        public boolean apply(FileRequest<?> request);
    }
}

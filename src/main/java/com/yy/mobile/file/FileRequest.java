package com.yy.mobile.file;

/**
 * 解释：执行请求
 */
public interface FileRequest<T> extends Comparable<FileRequest<T>> {

    /**
     * Priority from getPriority; it affects where the request is placed in the queue and the order
     * in which it runs.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Default encoding name for request parameters.
     */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * 设置请求标签，可用于按标签取消请求
     * @param object 请求标签
     */
    public void setTag(Object object);

    /**
     * 获取请求标签
     *
     * @return 请求标签
     */
    public Object getTag();

    /**
     * 请求执行完成
     *
     * @param s 标记
     */
    public void finish(String s);

    /**
     * 设置请求执行器
     * @param fileProcessor 请求执行器
     */
    public void setRequestProcessor(FileProcessor fileProcessor);

    /**
     * 获取请求执行器
     * @return 请求执行器
     */
    public FileProcessor getRequestProcessor();

    /**
     * 设置请求序列号
     *
     * @param i 请求序列号
     */
    public void setSequence(int i);

    /**
     * 获取请求序列号，用于保证请求执行顺序
     *
     * @return 请求序列号
     */
    public int getSequence();

    /**
     * 获取请求key
     * @return 请求key
     */
    public String getKey();

    /**
     * 取消请求
     */
    public void cancel();

    /**
     * 获取取消请求的状态
     * @return 是否已被取消
     */
    public boolean isCanceled();

    /**
     * 获取当前请求的请求权重，影响该请求加入队列的位置和执行的顺序
     * @return 请求权重
     */
    public Priority getPriority();

    /**
     * 设置请求权重
     * @param priority 请求权重
     */
    public void setPriority(Priority priority);

    /**
     * 获取请求转换后的结果
     * @return 请求结果
     */
    public FileResponse<T> getResponse();

    /**
     * 该方法会在工作线程中被执行，解析数据并返回。
     *
     * @param data 返回的数据实体
     * @throws FileRequestException 可能出现的请求错误
     */
    public void parseDataToResponse(FileResponseData data) throws FileRequestException;

    /**
     * 请求返回UI线程执行
     */
    public void postResponse();

    /**
     * 用于返回post对象
     * @param runnable 返回后的处理事件
     */
    public void postResponse(Runnable runnable);

    /**
     * 请求出错，返回后将在UI线程中执行
     * @param error 请求出错
     */
    public void postError(FileRequestException error);

    /**
     * 请求进度
     * @param fileProgressInfo 请求进度
     */
    public void postProgress(FileProgressInfo fileProgressInfo);

    /**
     * 执行，生成返回实体数据
     * @return 返回实体数据
     * @throws FileRequestException 请求出错
     */
    public FileResponseData performRequest() throws FileRequestException;

    /**
     * 标记当前请求完成
     */
    public void markDelivered();

    /**
     * 是否已有返回
     * @return 是否已有返回
     */
    public boolean hasHadResponseDelivered();

    /**
     * 获取请求成功返回
     * @return 请求成功返回
     */
    public FileResponseListener getSuccessListener();

    /**
     * 设置请求成功返回
     * @param listener 请求成功返回
     */
    public void setSuccessListener(FileResponseListener<T> listener);

    /**
     * 获取请求失败返回
     * @return 请求失败返回
     */
    public FileResponseErrorListener getErrorListener();

    /**
     * 设置请求失败返回
     * @param listener 请求失败返回
     */
    public void setErrorListener(FileResponseErrorListener listener);

    /**
     * 获取请求进度返回
     * @return 请求进度返回
     */
    public FileProgressListener getProgressListener();

    /**
     * 设置请求进度返回
     * @param listener 请求进度返回
     */
    public void setProgressListener(FileProgressListener listener);
}

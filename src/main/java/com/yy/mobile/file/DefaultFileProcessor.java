package com.yy.mobile.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文档说明：Default dispatch executor
 * 解释：默认的线程执行器
 */
public class DefaultFileProcessor implements FileProcessor {
    /**
     * One dispatcher thread, so requests run one after another in priority and sequence order.
     */
    protected static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;
    /**
     * Size passed to the byte array pool.
     */
    protected static int DEFAULT_POOL_SIZE = 4096;
    /**
     * 请求队列
     */
    protected final PriorityBlockingQueue<FileRequest> mRequestQueue;

    /**
     * 等待中的请求队列
     */
    protected final Map<String, Queue<FileRequest>> mWaitingRequests = new ArrayMap<>(3);

    /**
     * 当前请求队列
     */
    protected final Set<FileRequest> mCurrentRequests = new HashSet<>(3);
    /**
     * 当前请求dispatcher
     */
    protected FileDispatcher[] mFileDispatchers;
    /**
     * 请求序列号类
     */
    protected AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * 请求执行结果分发
     */
    protected Handler mHandler;
    /**
     * 字节数组缓存池
     */
    protected final ByteArrayPool mPool;

    /**
     * 请求名称
     */
    protected final String mName;

    protected final Context mContext;

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()}
     * is called.
     *
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param handler        A Handler for posting responses
     */
    public DefaultFileProcessor(int threadPoolSize, Handler handler, String name, Context context) {
        // Initial capacity only; the priority queue grows as needed.
        mRequestQueue = new PriorityBlockingQueue<FileRequest>(5);
        // Slots are filled in start(); until then each entry is null.
        mFileDispatchers = new FileDispatcher[threadPoolSize];
        mHandler = handler;
        mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
        mName = name;
        mContext = context;
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()}
     * is called.
     *
     * @param threadPoolSize Number of network dispatcher threads to create
     */
    public DefaultFileProcessor(int threadPoolSize, String name, Context context) {
        this(threadPoolSize, new SafeDispatchHandler(Looper.getMainLooper()), name, context);
    }

    /**
     * Starts the dispatchers in this pool.
     */
    @Override
    public void start() {
        // Stopping first allows start() to be called again without leaving old threads running on
        // the same queue.
        stop(); // Make sure any currently running dispatchers are stopped.
        // Create network dispatchers (and corresponding threads) up to the
        // pool size.
        // 创建所需线程的预置线程池
        for (int i = 0; i < mFileDispatchers.length; i++) {
            FileDispatcher networkDispatcher = new FileDispatcher(mRequestQueue, mName, this);
            mFileDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops network dispatchers in this pool.
     */
    @Override
    public void stop() {
        for (int i = 0; i < mFileDispatchers.length; i++) {
            if (mFileDispatchers[i] != null) {
                mFileDispatchers[i].quit();
            }
        }
    }


    /**
     * Gets a sequence number.
     * 获取序列号
     */
    public int getSequenceNumber() {
        // Numbers increase in the order requests are added, so requests of equal priority can keep
        // that order.
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * 重置当前执行器结果返回handler
     *
     * @param handler 回调结果handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 获取当前执行器结果返回handler
     *
     * @return 当前执行器结果返回
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 获取当前执行器字节数组缓存池
     *
     * @return 字节数组缓存池
     */
    public ByteArrayPool getByteArrayPool() {
        return this.mPool;
    }

    /**
     * 取消某类请求
     *
     * @param filter 所有满足 filter的请求
     */
    @Override
    public void cancelAll(FileRequestFilter filter) {
        // A null filter does nothing.
        if (null == filter)
            return;
        // Locked because add and finish can change the set from other threads while this loop
        // runs.
        synchronized (mCurrentRequests) {
            for (FileRequest<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    // Cancelling only sets a flag; a dispatcher skips the request when it takes
                    // it.
                    request.cancel();
                }
            }
        }
    }


    /**
     * 取消某类标签的请求
     *
     * @param tag 该标签的请求
     */
    @Override
    public void cancelAll(final Object tag) {
        if (null == tag)
            return;
        cancelAll(new FileRequestFilter() {
            @Override
            public boolean apply(FileRequest<?> request) {
                // Matches by reference, not by equals.
                return request.getTag() == tag;
            }
        });
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request The request to service
     * @return The passed-in request
     */
    @Override
    public FileRequest add(FileRequest request) {
        // A null request is returned as is and never queued.
        if (null == request)
            return request;
        // Tag the request as belonging to this queue and add it to the set of
        // current requests.
        // 追踪并将请求添加到当前
        request.setRequestProcessor(this);

        // The request is tracked before it is queued, so cancelAll can reach it even before a
        // dispatcher takes it.
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }

        // Process requests in the order they are added.
        // 请求处理按照请求的顺序排队
        request.setSequence(getSequenceNumber());

        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose(FileRequestLogTag.TAG, "Add to queue");
        }

        // Add to the request queue for processing.
        // 添加到请求队列中处理
        mRequestQueue.add(request);
        return request;
    }


    /**
     * Called from {@link com.yy.mobile.file.FileRequest#finish(String)} after processing completes to allow the queue
     * to do more work.
     */
    @Override
    public void finish(FileRequest request) {
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose(FileRequestLogTag.TAG, "finish");
        }

        // A null request only gets the log line.
        if (null == request)
            return;

        // Remove from the set of requests currently being processed.
        // 从当前处理队列中移除请求
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}

package com.yy.mobile.file;

import android.os.Process;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.BlockingQueue;

/**
 * 文档说明：请求分发器
 * 解释：网络请求分发器
 */
public class FileDispatcher extends Thread {
    /**
     * 请求队列
     */
    private final BlockingQueue<FileRequest> mRequestQueue;
    /**
     * 请求执行器
     */
    private FileProcessor mRequestProcessor;
    /**
     * 当前线程终止
     */
    private volatile boolean mQuit = false;

    /**
     * Creates a new network dispatcher thread.  You must call {@link #start()}
     * in order to begin processing.
     *
     * @param queue            Queue of incoming requests for triage
     * @param requestProcessor Request executor
     */
    public FileDispatcher(BlockingQueue<FileRequest> queue, String name,
                          FileProcessor requestProcessor) {
        // Thread name is the processor name with a suffix, for example "File_FileDispatcher".
        super(name + "FileDispatcher");
        mRequestQueue = queue;
        mRequestProcessor = requestProcessor;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        mQuit = true;
        // Interrupting wakes take() so the thread can see mQuit and end.
        interrupt();
    }

    /**
     * 当前Dispatcher执行
     */
    @Override
    public void run() {
        // Background priority keeps file work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            FileRequest request;
            try {
                // Take a request from the queue.
                do {
                    request = mRequestQueue.take();
                } while (null == request);
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                // An interrupt without quit is ignored, and the thread waits for work again.
                continue;
            }

            try {
                // If the request has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    // The request is still finished, so the processor drops it from its current
                    // set.
                    request.finish("FileRequest discard cancelled");
                    continue;
                }
                // Perform the network request.
                FileResponseData data = request.performRequest();
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose(FileRequestLogTag.TAG, "FileRequest %s perform complete", request);
                }

                request.parseDataToResponse(data);

                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose(FileRequestLogTag.TAG, "FileRequest parse complete");
                }

                // Mark the request as having a response delivered on it.
                request.markDelivered();

                // Post the response back.
                request.postResponse();
            } catch (FileRequestException networkError) {
                parseAndDeliverNetworkError(request, networkError);
            } catch (Exception e) {
                MLog.error(FileRequestLogTag.TAG, "Unhandled exception " + e.toString(), e);
                request.postError(new FileRequestException(e));
            } catch (Error err) {
                MLog.error(FileRequestLogTag.TAG, "Unhandled error " + err.toString(), err);
                request.postError(new FileRequestException(err));
            }
        }
    }

    private void parseAndDeliverNetworkError(FileRequest request, FileRequestException error) {
        request.postError(error);
    }
}

/*
 * Lazily created singleton that owns one shared FileProcessor and passes submitted requests to it.
 * The processor is only built and started in init, so init must be called before submitFileRequest
 * or getCommonProcessor. Each init call builds and starts a new processor.
 */
package com.yy.mobile.file;

import android.content.Context;

public class FileRequestManager implements FileRequestPortal {
    private static FileRequestPortal mInstance = null;
    private FileProcessor mCommonProcessor;

    private FileRequestManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized FileRequestPortal instance() {
        if (mInstance == null) {
            mInstance = new FileRequestManager();
        }
        return mInstance;
    }

    @Override
    public synchronized void init(Context context) {
        // Uses a pool of one dispatcher thread, so file requests run one at a time.
        mCommonProcessor = new DefaultFileProcessor(DefaultFileProcessor.DEFAULT_NETWORK_THREAD_POOL_SIZE, "File_", context);
        mCommonProcessor.start();
    }

    @Override
    public FileProcessor getCommonProcessor() {
        return mCommonProcessor;
    }

    @Override
    public FileRequest submitFileRequest(FileRequest request) {
        // A null request is not queued, and null is returned.
        if (null == request)
            return null;
        mCommonProcessor.add(request);
        return request;
    }
}

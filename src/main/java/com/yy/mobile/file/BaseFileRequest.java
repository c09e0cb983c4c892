/*
 * Holds a file request's state (tag, sequence, priority, cancel flag, listeners and parsed
 * response) and turns each outcome into a runnable posted on the handler of the FileProcessor it
 * was given. setRequestProcessor must be called before any post method, since all three read the
 * processor's handler. finish logs and returns the request to its processor. postResponse calls it
 * unless the response is intermediate, and postError calls it in every case. compareTo gives the
 * order in which a priority queue takes requests.
 */
package com.yy.mobile.file;

import com.yy.mobile.util.log.MLog;

/**
 * 解释：请求基类，保存请求状态，并在执行器的handler上分发结果
 */
public abstract class BaseFileRequest<T> implements FileRequest<T> {
    protected Object mTag;
    protected FileProcessor mRequestProcessor;
    /**
     * Assigned through setSequence, it only breaks ties between requests of equal priority in
     * compareTo.
     */
    protected int mSequence;
    /**
     * Volatile so that a cancel made on one thread is seen by the delivery runnable running on the
     * handler's thread.
     */
    protected volatile boolean mCanceled;
    protected Priority mPriority = Priority.NORMAL;
    /**
     * Only set and read through markDelivered and hasHadResponseDelivered; nothing in this class
     * checks it.
     */
    protected boolean mResponseDelivered;
    protected FileResponseListener<T> mSuccessListener;
    protected FileResponseErrorListener mErrorListener;
    protected FileProgressListener mProgressListener;
    /**
     * Set by parseDataToResponse in the subclasses.
     */
    protected FileResponse<T> mResponse;

    @Override
    public void setTag(Object object) {
        mTag = object;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void finish(String s) {
        // The verbose line is only written when the log level lets verbose output through.
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose(FileRequestLogTag.TAG, "%s %s", s, this);
        }
        // With no processor set, finish only logs, so it can be called before setRequestProcessor.
        if (mRequestProcessor != null) {
            mRequestProcessor.finish(this);
        }
    }

    @Override
    public void setRequestProcessor(FileProcessor fileProcessor) {
        mRequestProcessor = fileProcessor;
    }

    @Override
    public FileProcessor getRequestProcessor() {
        return mRequestProcessor;
    }

    @Override
    public void setSequence(int i) {
        mSequence = i;
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public FileResponse<T> getResponse() {
        return mResponse;
    }

    @Override
    public void postResponse() {
        postResponse(null);
    }

    @Override
    public void postResponse(final Runnable runnable) {
        mRequestProcessor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The cancel flag is checked when the runnable runs, not when it is posted, so a
                // cancel that arrives in between still keeps the listeners from being called.
                if (isCanceled()) {
                    finish("canceled-at-delivery");
                    return;
                }
                if (mResponse != null && mResponse.isSuccess()) {
                    if (mSuccessListener != null) {
                        mSuccessListener.onResponse(mResponse.result);
                    }
                } else if (mResponse != null && mErrorListener != null) {
                    mErrorListener.onErrorResponse(mResponse.exception);
                }
                // An intermediate response leaves the request open so that more responses can
                // follow. Only a null or final response finishes it.
                if (mResponse == null || !mResponse.intermediate) {
                    finish("done");
                }
                // The extra runnable runs after finish, so it sees the request already handed back
                // to its processor.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(final FileRequestException error) {
        mRequestProcessor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && mErrorListener != null) {
                    mErrorListener.onErrorResponse(error);
                }
                // Unlike postResponse, an error finishes the request even when it was cancelled;
                // only the listener call is skipped.
                finish("error");
            }
        });
    }

    @Override
    public void postProgress(final FileProgressInfo fileProgressInfo) {
        mRequestProcessor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Progress for a cancelled request is dropped without finishing it.
                if (!isCanceled() && mProgressListener != null) {
                    mProgressListener.onProgress(fileProgressInfo);
                }
            }
        });
    }

    @Override
    public void markDelivered() {
        mResponseDelivered = true;
    }

    @Override
    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    @Override
    public FileResponseListener getSuccessListener() {
        return mSuccessListener;
    }

    @Override
    public void setSuccessListener(FileResponseListener<T> listener) {
        mSuccessListener = listener;
    }

    @Override
    public FileResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public void setErrorListener(FileResponseErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public FileProgressListener getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setProgressListener(FileProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Higher priority first; within one priority, the order they were added in.
     */
    @Override
    public int compareTo(FileRequest<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        // A larger ordinal sorts first. With ordinals 2 and 1, 1 - 2 = -1 puts this request ahead.
        // At equal priority, sequences 5 and 3 give 2, so the other request goes first.
        return left == right ? getSequence() - other.getSequence() : right.ordinal() - left.ordinal();
    }
}

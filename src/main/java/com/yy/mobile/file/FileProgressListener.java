/*
 * Callback that receives progress updates for a file request.
 */
package com.yy.mobile.file;

/**
 * 文件请求进度监听
 */
public interface FileProgressListener {
    public void onProgress(FileProgressInfo fileProgressInfo);
}

/*
 * Callback for a file request that failed with a FileRequestException.
 */
package com.yy.mobile.file;

/**
 * 解释：返回错误监听
 */
public interface FileResponseErrorListener {
    public void onErrorResponse(FileRequestException error);
}

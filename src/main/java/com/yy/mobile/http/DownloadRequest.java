package com.yy.mobile.http;

/**
 * A request that downloads its response to a file.
 */
public interface DownloadRequest<T> extends Request<T> {
}

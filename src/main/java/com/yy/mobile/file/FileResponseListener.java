/*
 * Callback that receives the parsed result of a successful file request.
 */
package com.yy.mobile.file;

/**
 * 解释：返回结果监听
 */
public interface FileResponseListener<T> {
    public void onResponse(T response);

}

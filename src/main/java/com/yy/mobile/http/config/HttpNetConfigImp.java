/*
 * Mutable holder of the settings the HTTP layer reads through IHttpNetConfig: an Android Context,
 * a cache directory and size, and two interceptor lists. The setters and add methods fill it in,
 * and the getters hand out the current values. Each add method builds a new list with the extra
 * entry and swaps it in, so a list obtained from a getter earlier is not changed by a later add.
 */
package com.yy.mobile.http.config;

import android.content.Context;

import com.yy.mobile.http.RequestIntercepter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class HttpNetConfigImp implements IHttpNetConfig {

    /**
     * Fixed at 5 * 1024 * 1024 = 5,242,880 bytes; no setter exists, so this is always the value
     * returned.
     */
    private int mCacheSize = 5 * 1024 * 1024; // 缓存大小
    /**
     * Stays an empty string until setCacheDir is called.
     */
    private String mCacheDir = ""; // 缓存目录
    private List<Interceptor> mInterceptors = new ArrayList<>();
    private List<RequestIntercepter> mRequestIntercepter = new ArrayList<>();
    private Context mContext = null;

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getCacheDir() {
        return mCacheDir;
    }

    public void setCacheDir(String dir) {
        this.mCacheDir = dir;
    }

    @Override
    public int getCacheSize() {
        return mCacheSize;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    public void addInterceptor(Interceptor interceptor) {
        // Copy-on-add: the old list object is left untouched and replaced by the extended copy.
        List<Interceptor> tmp = new ArrayList<>();
        tmp.addAll(mInterceptors);
        tmp.add(interceptor);
        mInterceptors = tmp;
    }

    @Override
    public List<RequestIntercepter> getRequestIntercepters() {
        return mRequestIntercepter;
    }

    @Override
    public void addRequestIntercepter(RequestIntercepter intercepter) {
        // Same copy-on-add pattern as addInterceptor, applied to the request interceptor list.
        List<RequestIntercepter> tmp = new ArrayList<>();
        tmp.addAll(mRequestIntercepter);
        tmp.add(intercepter);
        mRequestIntercepter = tmp;
    }

}

/*
 * Holds a request's params in five maps, one per kind, each keeping the order its keys were first
 * put. The put overload chosen by the value's type picks the map, and the getters hand out those
 * same maps, so a sender reads them in put order.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.content.ContentBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request params kept in the order they are put.
 */
public class DefaultRequestParam implements RequestParam {

    protected final Map<String, String> mUrlParams = new LinkedHashMap<String, String>();
    /**
     * No put here fills the value lists; only code that writes into the map from
     * getUrlParamsWithArray does.
     */
    protected final Map<String, List<String>> mUrlParamsWithArray = new LinkedHashMap<String, List<String>>();
    protected final Map<String, FileWrapper> mFileParams = new LinkedHashMap<String, FileWrapper>();
    protected final Map<String, FileData> mFileDataParams = new LinkedHashMap<String, FileData>();
    protected final Map<String, ContentBody> mContentBodyParams = new LinkedHashMap<String, ContentBody>();

    /**
     * Putting a key again replaces its value but keeps the key's first position, as LinkedHashMap
     * does.
     */
    public void put(String key, String value) {
        mUrlParams.put(key, value);
    }

    public void put(String key, FileWrapper file) {
        mFileParams.put(key, file);
    }

    public void put(String key, FileData data) {
        mFileDataParams.put(key, data);
    }

    public void put(String key, ContentBody body) {
        mContentBodyParams.put(key, body);
    }

    @Override
    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    @Override
    public Map<String, List<String>> getUrlParamsWithArray() {
        return mUrlParamsWithArray;
    }

    @Override
    public Map<String, FileWrapper> getFileParams() {
        return mFileParams;
    }

    @Override
    public Map<String, FileData> getFileDataParams() {
        return mFileDataParams;
    }

    @Override
    public Map<String, ContentBody> getContentBodyParams() {
        return mContentBodyParams;
    }
}

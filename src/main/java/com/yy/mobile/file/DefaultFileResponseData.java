/*
 * Holds the response bytes as given: the constructor and setData store the array, and getData
 * returns it, without copying.
 */
package com.yy.mobile.file;

public class DefaultFileResponseData implements FileResponseData {
    private byte[] mData;

    public DefaultFileResponseData(byte[] data) {
        mData = data;
    }

    @Override
    public byte[] getData() {
        return mData;
    }

    @Override
    public void setData(byte[] data) {
        mData = data;
    }
}

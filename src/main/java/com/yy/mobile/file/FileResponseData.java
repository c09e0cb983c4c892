/*
 * Holds the raw bytes a file request produced before parsing.
 */
package com.yy.mobile.file;

public interface FileResponseData {
    public byte[] getData();

    public void setData(byte[] data);
}

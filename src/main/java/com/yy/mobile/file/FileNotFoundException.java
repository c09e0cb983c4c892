/*
 * Passes only a message up to FileRequestException and adds no fields.
 */
package com.yy.mobile.file;

/**
 * 解释：请求的文件不存在
 */
public class FileNotFoundException extends FileRequestException {

    public FileNotFoundException(String message) {
        super(message);
    }
}

/*
 * Checked base type of file request errors, built empty, with a message, or around a cause.
 */
package com.yy.mobile.file;

/**
 * 解释：文件请求错误
 */
public class FileRequestException extends Exception {

    public FileRequestException() {
    }

    public FileRequestException(String message) {
        super(message);
    }

    public FileRequestException(Throwable cause) {
        super(cause);
    }
}

/*
 * Its message is the same fixed text for every instance.
 */
package com.yy.mobile.file;

/**
 * 解释：外部存储不可用
 */
public class NoExternalStorageException extends FileRequestException {

    public NoExternalStorageException() {
        super("No external storage");
    }
}

/*
 * Adds nothing to ProgressInfo, giving file requests their own progress type.
 */
package com.yy.mobile.file;

import com.yy.mobile.http.ProgressInfo;

/**
 * 解释：请求进度，已处理和总共的字节数
 */
public class FileProgressInfo extends ProgressInfo {

    public FileProgressInfo(long progress, long total) {
        super(progress, total);
    }
}

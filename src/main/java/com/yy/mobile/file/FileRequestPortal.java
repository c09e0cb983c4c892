/*
 * Entry point for starting the file request machinery and submitting requests.
 */
package com.yy.mobile.file;

import android.content.Context;

public interface FileRequestPortal {
    public void init(Context context);

    public FileRequest submitFileRequest(FileRequest request);

    public FileProcessor getCommonProcessor();

}

package com.yy.mobile.http.form.content;

/**
 * Describes the content of a body part.
 */
public interface ContentDescriptor {
    /**
     * The MIME type written for the part.
     */
    String getMimeType();

    /**
     * Size of the content in bytes.
     */
    long getContentLength();
}

/*
 * Uploads a byte range of one file as the raw request body. The range runs from mStart to mEnd and
 * starts as the whole file, because the constructor sets mEnd to the file's length. setStart and
 * setEnd narrow the range, and setEnd clamps against the current mStart, so call setStart first.
 * getRequestBody reads the range through RandomProgressStreamEntity into memory and caches the
 * bytes in mRequestBodyByte. getRequestBodyByte returns those cached bytes if they are set, and
 * otherwise fills the cache through RandomStreamToByte.
 */
package com.yy.mobile.http;

import android.text.TextUtils;

import com.yy.mobile.http.form.RandomProgressStreamEntity;
import com.yy.mobile.http.form.RandomStreamToByte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileUploadRequest<T> extends AbstractUploadRequest {

    public static final String DEFAULT_CHARSET = "utf-8";

    protected File mFile;

    protected String mContentType = "application/octet-stream";

    protected String mCharset = DEFAULT_CHARSET;

    protected long mStart;

    protected long mEnd;

    protected byte[] mRequestBodyByte;

    private String tag = "FileUploadRequest";

    public FileUploadRequest(String url, RequestParam param, ResponseListener<T> listener,
                             ResponseErrorListener errorListener, File file) {
        this(url, param, listener, errorListener, null, file);
    }

    public FileUploadRequest(String url, RequestParam param, ResponseListener<T> listener,
                             ResponseErrorListener errorListener, ProgressListener progressListener, File file) {
        super(url, param, listener, errorListener, progressListener);

        this.mFile = file;
        if (mFile != null) {
            // With a null file mEnd stays 0, and getRequestBody then fails at FileInputStream,
            // logs the error and returns null.
            mEnd = mFile.length();
        }
    }

    @Override
    public RequestBody getRequestBody() {
        // Stays null when opening or copying the range fails, so callers get null rather than an
        // exception.
        RequestBody result = null;

        RandomProgressStreamEntity fileEntity = null;
        try {
            FileInputStream in = new FileInputStream(mFile);
            fileEntity = new RandomProgressStreamEntity(in, this, mFile, mStart, mEnd);
        } catch (Throwable t) {
            HttpLog.e(t, "FilePostRequest getPostEntity error.");
        } finally {
            try {
                if (null != fileEntity) fileEntity.consumeContent();
            } catch (IOException e) {
                HttpLog.e(e, "FilePostRequest consumeContent error.");
            }
        }

        if (fileEntity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) fileEntity.getContentLength());
            try {

                fileEntity.writeTo(out);

                // A Content-Type header set on the request overrides mContentType and is stored,
                // so later calls keep it. With the defaults the media type is
                // "application/octet-stream; charset=utf-8".
                String contentType = getHeaders().get("Content-Type");
                if (!TextUtils.isEmpty(contentType)) {
                    mContentType = contentType;
                }
                // Overwritten on every successful call, so getRequestBodyByte afterwards returns
                // exactly the bytes that were last sent.
                mRequestBodyByte = out.toByteArray();
                result = RequestBody.create(MediaType.parse(mContentType + "; charset=" + mCharset),
                        mRequestBodyByte);
            } catch (Throwable e) {
                HttpLog.e(tag, e);
            } finally {
                try {
                    out.close();
                } catch (Throwable e) {
                    HttpLog.e(tag, e);
                }
            }
        }
        return result;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setCharset(String charset) {
        this.mCharset = charset;
    }

    public void setStart(long start) {
        this.mStart = start;
    }

    public byte[] getRequestBodyByte() {
        // Only the first successful fill reads the file, so later setStart or setEnd calls do not
        // change the cached bytes. On failure the method logs the error and returns null.
        if (mRequestBodyByte == null) {
            try {
                RandomStreamToByte randomStreamToByte = new RandomStreamToByte(mFile, mStart, mEnd);
                mRequestBodyByte = randomStreamToByte.writeTo();
            } catch (Throwable e) {
                HttpLog.e(tag, "getRequestBodyByte " + e);
            }

        }
        return mRequestBodyByte;
    }

    public void setEnd(long end) {
        // Example: with mStart 100, setEnd(50) gives mEnd 100, an empty range. setEnd(0) means "to
        // the end of the file" when a file is set.
        if (end == 0 && mFile != null) {
            end = mFile.length();
        }

        if (end < mStart) {
            end = mStart;
        }

        this.mEnd = end;
    }

}

/*
 * Streams the byte range [start, end) of a file to an OutputStream, reporting progress to a
 * FileUploadRequest along the way. The constructor validates the range and opens the file
 * read-only. writeTo seeks to start, copies in chunks through a buffer borrowed from a shared
 * pool, and closes the file when it finishes. The InputStream passed in is returned by getContent
 * and closed by consumeContent.
 */
package com.yy.mobile.http.form;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.http.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomProgressStreamEntity {
    protected static final int BUFFER_SIZE = 2048;
    protected static final long DEFAULT_PROGRESS_PERCENT = 100;

    protected final InputStream content;
    protected final RandomAccessFile mRaf;
    protected final long mStart;
    protected final long mEnd;
    protected final long length;
    protected FileUploadRequest mRequest;
    protected boolean consumed = false;
    protected long progressPercent = DEFAULT_PROGRESS_PERCENT;
    protected long progressStep;

    /**
     * Requires 0 <= start < end; for example start 1000 and end 3048 give a 2048-byte range.
     */
    public RandomProgressStreamEntity(final InputStream instream, FileUploadRequest request, File file, long start, long end) throws FileNotFoundException {
        super();
        if (instream == null) {
            throw new IllegalArgumentException("Source input stream may not be null");
        }
        this.content = instream;
        if (start < 0) {
            throw new IllegalArgumentException("Start index could not less than 0");
        }
        if (end <= 0) {
            throw new IllegalArgumentException("End index must be more than 0");
        }

        if (end <= start) {
            throw new IllegalArgumentException("End index could not less than start");
        }

        // The range is half-open, so the byte at index end itself is not sent.
        this.length = end - start;
        this.mRequest = request;
        // Opened read-only, since this class only reads the file.
        this.mRaf = new RandomAccessFile(file, "r");
        this.mStart = start;
        this.mEnd = end;
    }

    public boolean isRepeatable() {
        return false;
    }

    public long getContentLength() {
        return this.length;
    }

    public InputStream getContent() throws IOException {
        return this.content;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream instream = this.content;
        ByteArrayPool pool = Utils.getByteArrayPool();
        byte[] buffer = pool.getBuf(BUFFER_SIZE);
        if (HttpLog.isDebug()) HttpLog.d("RandomProgressStreamEntity get buffer from pool");
        // The progress threshold is about one hundredth of the range: a 1,000,000-byte range gives
        // 10,000, so progress is pushed roughly every 10 KB. A range under 100 bytes gives 0, so
        // every chunk reports.
        long percent = length / progressPercent;
        long alreadyUpload = 0;
        try {

            if (this.length >= 0) {
                // 计算读取的长度
                long remaining = this.length;
                mRaf.seek(mStart);
                while (remaining > 0) {
                    // Each read is capped at the bytes still owed, so reading stops exactly at end
                    // even when the file is longer. The int cast cannot overflow because the min
                    // is at most 2048.
                    int l = mRaf.read(buffer, 0, (int) Math.min(BUFFER_SIZE, remaining));
                    // -1 means the file ended before end. The loop then stops without an error,
                    // having written fewer than length bytes.
                    if (l == -1) {
                        break;
                    }
                    outstream.write(buffer, 0, l);
                    remaining -= l;
                    alreadyUpload += l;
                    if (needProgress(l, length, percent)) {
                        if (HttpLog.isDebug()) HttpLog.d("RamdomProgressStreamEntity progress=%d,total=%d", alreadyUpload, length);
                        mRequest.pushProgress(alreadyUpload, length);
                    }
                }
            } else {
                int l;
                while ((l = instream.read(buffer)) != -1) {
                    outstream.write(buffer, 0, l);
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // The buffer goes back to the pool and the only file handle is closed even on failure,
            // so writeTo cannot be repeated on the same instance, which matches isRepeatable
            // returning false.
            pool.returnBuf(buffer);
            mRaf.close();
            if (HttpLog.isDebug()) HttpLog.d("RandomProgressStreamEntity return buffer to pool");
        }
        // Only set after a copy that completes; an exception leaves consumed false, so isStreaming
        // keeps returning true.
        this.consumed = true;
    }

    public boolean isStreaming() {
        return !this.consumed;
    }

    public void consumeContent() throws IOException {
        this.consumed = true;
        this.content.close();
    }

    /**
     * Adds each read to a running count and returns true, resetting the count, once it exceeds
     * percent or once a single read covers the whole content. With percent 10,000 and 2048-byte
     * reads, it fires on the fifth read (10,240 > 10,000). The last chunk reports only if it
     * crosses the threshold, so the final pushed value can be below length.
     */
    public boolean needProgress(long readLength, long contentLength, long percent) {
        progressStep += readLength;
        if (progressStep>percent || readLength >= contentLength) {
            progressStep = 0;
            return true;
        }
        return false;
    }

}

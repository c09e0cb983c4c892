/*
 * Reads the byte range [start, end) of a file into a new byte array. The constructor validates the
 * range and opens both a FileInputStream and a RandomAccessFile on the file. writeTo seeks the
 * random-access handle to start, copies in 2048-byte chunks into an in-memory stream sized to the
 * range, closes all handles and returns the bytes. An IOException during the copy is logged and
 * yields null instead of being thrown, and the progress counter only drives debug logging.
 */
package com.yy.mobile.http.form;

import com.yy.mobile.http.HttpLog;
import com.yy.mobile.util.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomStreamToByte {
    protected static final int BUFFER_SIZE = 2048;
    protected static final long DEFAULT_PROGRESS_PERCENT = 100;

    protected final FileInputStream inStream;
    protected final RandomAccessFile mRaf;
    protected final long mStart;
    protected final long mEnd;
    protected final long length;
    protected long progressPercent = DEFAULT_PROGRESS_PERCENT;
    protected long progressStep;

    /**
     * Uses the same range rule as the upload entity, 0 <= start < end; for example start 0 and end
     * 5000 give 5000 bytes.
     */
    public RandomStreamToByte( File file, long start, long end) throws FileNotFoundException {
        super();
        if (start < 0) {
            throw new IllegalArgumentException("Start index could not less than 0");
        }
        if (end <= 0) {
            throw new IllegalArgumentException("End index must be more than 0");
        }

        if (end <= start) {
            throw new IllegalArgumentException("End index could not less than start");
        }

        this.length = end - start;
        // Two read-only handles are opened on the same file; both are closed in writeTo, or the
        // first here if the second cannot be opened.
        inStream = new FileInputStream(file);
        try {
            this.mRaf = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            CloseUtils.safeClose(inStream);
            throw e;
        }
        this.mStart = start;
        this.mEnd = end;
    }

    public long getContentLength() {
        return this.length;
    }

    public byte[] writeTo() throws IOException {
        byte[] fileByte = null;
        // The initial capacity is the range length, so a full read needs no regrowth.
        ByteArrayOutputStream outStream=new ByteArrayOutputStream((int)length);
        byte[] buffer=new byte[BUFFER_SIZE];

        // About one hundredth of the range: 5000 bytes gives 50, so with 2048-byte reads every
        // chunk passes the threshold and logs.
        long percent = length / progressPercent;
        long alreadyUpload = 0;
        try {

            if (this.length >= 0) {
                // 计算读取的长度
                long remaining = this.length;
                mRaf.seek(mStart);
                while (remaining > 0) {
                    int l = mRaf.read(buffer, 0, (int) Math.min(BUFFER_SIZE, remaining));
                    // A file shorter than end stops the loop early, and the returned array then
                    // holds fewer than length bytes.
                    if (l == -1) {
                        break;
                    }
                    outStream.write(buffer, 0, l);
                    remaining -= l;
                    alreadyUpload += l;
                    if (needProgress(l, length, percent)) {
                        if (HttpLog.isDebug()) HttpLog.d("RamdomProgressStreamEntity progress=%d,total=%d", alreadyUpload, length);
                    }
                }
            } else {
                int l;
                while ((l = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, l);
                }
            }
            // Only reached when the copy finishes; after an IOException fileByte stays null.
            fileByte=outStream.toByteArray();
        } catch (IOException e) {
            // Read errors are logged, not thrown, so callers must check the result for null.
            HttpLog.i("RandomStreamToByte",e);
        } finally {
            // Closing runs after the catch, so an IOException from close itself still propagates.
            // Since the handles are closed here, writeTo works only once per instance.
            mRaf.close();
            inStream.close();
            outStream.close();
        }
        return fileByte;
    }

    /**
     * Uses the same counter as the upload entity: it adds each read and returns true, resetting
     * the count, once the total exceeds percent or a single read covers the whole range.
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

package com.yy.mobile.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reuses byte buffers so that reading and writing streams does not make garbage for each buffer.
 * Returned buffers are kept up to a total size; past it, the least recently used go first.
 */
public class ByteArrayPool {

    /**
     * Orders by length so mBuffersBySize stays ascending; lengths are never negative, so the
     * subtraction cannot overflow.
     */
    private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * Every pooled buffer is in both lists at once; this one runs from the oldest returned to the
     * newest.
     */
    private final List<byte[]> mBuffersByLastUse = new LinkedList<byte[]>();
    /**
     * Kept sorted by length, so getBuf's first fit is the smallest fit.
     */
    private final List<byte[]> mBuffersBySize = new ArrayList<byte[]>(64);
    private final int mSizeLimit;
    private int mCurrentSize = 0;

    /**
     * @param sizeLimit the most bytes the pool keeps
     */
    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    /**
     * @return a pooled buffer of at least len bytes, or a new one when none is that big
     */
    public synchronized byte[] getBuf(int len) {
        // Example: pooled lengths 1024 and 4096, len 2000, gives the 4096 buffer; len 5000 gives a
        // new array.
        for (int i = 0; i < mBuffersBySize.size(); i++) {
            byte[] buf = mBuffersBySize.get(i);
            if (buf.length >= len) {
                mCurrentSize -= buf.length;
                mBuffersBySize.remove(i);
                // Removes by identity, as arrays do not override equals, keeping both lists in
                // step.
                mBuffersByLastUse.remove(buf);
                return buf;
            }
        }
        // A new buffer counts towards the limit only once it is returned.
        return new byte[len];
    }

    /**
     * Gives a buffer back to the pool; a buffer bigger than the pool's limit is dropped.
     */
    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > mSizeLimit) {
            return;
        }
        mBuffersByLastUse.add(buf);
        int pos = Collections.binarySearch(mBuffersBySize, buf, BUF_COMPARATOR);
        // Not found gives -(insertion point) - 1; with lengths 1024 and 4096, a 2048 buffer gives
        // -2, so pos 1.
        if (pos < 0) {
            pos = -pos - 1;
        }
        mBuffersBySize.add(pos, buf);
        mCurrentSize += buf.length;
        // Stops before removing the buffer just added, since its own length is within the limit.
        while (mCurrentSize > mSizeLimit) {
            byte[] oldest = mBuffersByLastUse.remove(0);
            mBuffersBySize.remove(oldest);
            mCurrentSize -= oldest.length;
        }
    }
}

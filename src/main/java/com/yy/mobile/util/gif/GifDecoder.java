package com.yy.mobile.util.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes all frames of a gif at once, so they can be read in any order. Glide's gif decoder does
 * the decoding; each frame is a bitmap of its own.
 */
public class GifDecoder {
    /**
     * Both lists are filled together, so index i of each belongs to the same frame. read only
     * appends, so a second call keeps the earlier frames.
     */
    private final List<Bitmap> mFrames = new ArrayList<Bitmap>();
    private final List<Integer> mDelays = new ArrayList<Integer>();

    /**
     * Reads and closes the stream. Frames decoded before an error are kept; the status is Glide's
     * (StandardGifDecoder.STATUS_OK when the whole gif was read).
     */
    public int read(InputStream is) {
        StandardGifDecoder decoder =
                new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        int status = readWholeFrames(decoder, is);
        // The frame count is what the parse found, which for cut data is only the whole frames.
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance comes before getNextFrame, and the first advance moves to frame 0.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                // A frame that fails to decode ends the loop, and the decoder's status replaces
                // the parse status.
                status = decoder.getStatus();
                break;
            }
            mFrames.add(frame);
            mDelays.add(decoder.getDelay(i));
        }
        // Done once every frame has been taken.
        decoder.clear();
        return status;
    }

    /**
     * Glide's parser throws when the data ends inside a frame's descriptor. The frames before that
     * one are whole, so the data is cut back until it parses, and the status is a format error.
     */
    private static int readWholeFrames(StandardGifDecoder decoder, InputStream is) {
        byte[] data;
        // Closes the caller's stream, even when reading fails.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole gif is held in memory before parsing.
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return StandardGifDecoder.STATUS_OPEN_ERROR;
        }
        // May parse up to n times on a fresh copy each time, e.g. up to 10240 tries for 10 KB.
        // Empty data skips the loop.
        for (int length = data.length; length > 0; length--) {
            try {
                // The first length that parses wins, and its status is whatever read returns.
                return decoder.read(Arrays.copyOf(data, length));
            } catch (BufferUnderflowException e) {
                // ends inside a descriptor: try one byte shorter
            } catch (RuntimeException e) {
                // BufferUnderflowException is caught first because it is itself a
                // RuntimeException. Any other failure stops the shortening.
                break;
            }
        }
        return StandardGifDecoder.STATUS_FORMAT_ERROR;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(int n) {
        return mFrames.get(n);
    }

    /**
     * Display time of frame n in milliseconds.
     */
    public int getDelay(int n) {
        return mDelays.get(n);
    }
}

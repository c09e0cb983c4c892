/*
 * Turns a GIF file into an AnimationDrawable whose frames are stepped by hand. The constructor
 * decodes every frame with GifDecoder and adds it with its own delay. nextFrame advances the index
 * cyclically, selects that frame and notifies the listener. getFrameDuration and getDrawable
 * report on the frame at the current index.
 */
package com.yy.mobile.util.gif;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

// java gif type to android drawable
public class AnimatedGifDrawable extends AnimationDrawable {
    private UpdateListener mListener;
    private int mCurrentIndex = 0;
    private ArrayList<Drawable> mDrawableList = new ArrayList<Drawable>();
    private static final String TAG = "AnimatedGifDrawable";
    private SafeDispatchHandler mHandler = new SafeDispatchHandler();

    public SafeDispatchHandler getHandler() {
        return mHandler;
    }

    @Override
    public void stop() {
        // Removes all pending callbacks and messages from mHandler, which is the handler
        // getHandler hands out. The superclass stop is not called.
        mHandler.removeCallbacksAndMessages(null);
    }

    public AnimatedGifDrawable(String gifPath, UpdateListener listener) {
        mListener = listener;

        GifDecoder decoder = new GifDecoder();
        try {
            decoder.read(new FileInputStream(gifPath));
        } catch (FileNotFoundException ex) {
            MLog.error(TAG, ex);
            // A missing file leaves the drawable with zero frames, which nextFrame treats as a
            // no-op.
            return;
        }

        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // Each frame starts at its bitmap's own size until onBoundsChange resizes it.
            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(bitmapDrawable, decoder.getDelay(i));
            mDrawableList.add(bitmapDrawable);
        }
    }

    public void nextFrame() {
        int frameCount = getNumberOfFrames();
        if (!(frameCount > 0)) {
            return;
        }
        // Example: with 3 frames and index 2, (2 + 1) % 3 = 0, which wraps back to the first
        // frame.
        mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        selectDrawable(mCurrentIndex);
        if (mListener != null) {
            mListener.update();
        }
    }

    public int getFrameDuration() {
        return getDuration(mCurrentIndex);
    }

    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // mDrawableList mirrors the added frames, so every frame takes the new bounds and not only
        // the selected one.
        for (Drawable drawable : mDrawableList) {
            drawable.setBounds(bounds);
        }
    }

    public interface UpdateListener {
        void update();
    }
}

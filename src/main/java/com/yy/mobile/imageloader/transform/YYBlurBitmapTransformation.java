/*
 * Glide bitmap transformation that blurs the source through NativeBlurProcess with the radius
 * given at construction, ignoring the pool and the requested output size.
 */
package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.yy.mobile.stackblur.NativeBlurProcess;

import java.security.MessageDigest;

public class YYBlurBitmapTransformation extends YYBitmapTransformation {

    private float mRadius;

    public YYBlurBitmapTransformation(float radius) {
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return NativeBlurProcess.blur(toTransform, mRadius, false);
    }

    public String getId() {
        // The radius is rounded for the id, so radii of 4.4 and 3.6 both give the class name
        // followed by 4.
        return getClass().getName() + Math.round(mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Not implemented.
    }
}

/*
 * Circle-named GIF transformation that passes the wrapped bitmap transformation to Glide's
 * GifDrawableTransformation unchanged.
 */
package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class GifCircleTransformation extends GifDrawableTransformation {
    public GifCircleTransformation(Transformation<Bitmap> wrapped) {
        super(wrapped);
    }
}

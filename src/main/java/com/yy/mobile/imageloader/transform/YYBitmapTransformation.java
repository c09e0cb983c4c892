/*
 * Abstract base for the app's Glide bitmap transformations, adding nothing to
 * BitmapTransformation.
 */
package com.yy.mobile.imageloader.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class YYBitmapTransformation extends BitmapTransformation {
}

/*
 * Deprecated IRecycleView that also exposes reading and clearing an image drawable.
 */
package com.yy.mobile.memoryrecycle.views;

import android.graphics.drawable.Drawable;

@Deprecated
public interface IImageRecycleView extends IRecycleView {
    public void setImageDrawableToNull();
    public Drawable getImageDrawableInner();
}

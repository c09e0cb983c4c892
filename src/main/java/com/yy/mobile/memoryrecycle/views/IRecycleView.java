/*
 * Contract for views that report window attachment and expose reading and clearing their
 * background drawable.
 */
package com.yy.mobile.memoryrecycle.views;

import android.graphics.drawable.Drawable;

public interface IRecycleView {
    public boolean isAttachToWindow();
    public void setBackgroundToNull();
    public Drawable getBackgroundInner();
    public boolean closeAutoRecycleDrawables();
}

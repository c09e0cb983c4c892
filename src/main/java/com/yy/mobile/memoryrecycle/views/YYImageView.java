package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose drawables can be read and dropped by the memory recycling, past the overrides of
 * its subclasses.
 */
public class YYImageView extends ImageView implements IImageRecycleView {

    /**
     * The constructors only pass through to ImageView.
     */
    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Drawable getImageDrawableInner() {
        // Goes to ImageView's getter, so a subclass override of getDrawable cannot hide the real
        // image.
        return super.getDrawable();
    }

    @Override
    public Drawable getBackgroundInner() {
        // Same for the background: a subclass override cannot hide it.
        return super.getBackground();
    }

    /**
     * Still true inside onDetachedFromWindow, until View's own detach has run.
     */
    @Override
    public boolean isAttachToWindow() {
        return isAttachedToWindow();
    }

    /**
     * Drops the image without passing through a subclass's setImageDrawable, so nothing is told.
     */
    @Override
    public void setImageDrawableToNull() {
        super.setImageDrawable(null);
    }

    @Override
    public void setBackgroundToNull() {
        // Goes to View's own setter, past any override in a subclass.
        super.setBackgroundDrawable(null);
    }

    /**
     * This view recycles nothing on its own, so there is nothing to close.
     */
    @Override
    public boolean closeAutoRecycleDrawables() {
        return false;
    }
}

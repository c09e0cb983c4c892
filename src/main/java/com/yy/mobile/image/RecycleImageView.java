/*
 * An image view that reports its lifecycle and drawable changes to ImageLoader and GifHandler.
 * Attach, detach and each new drawable go to ImageLoader; draws, drawable invalidations and
 * visibility changes go to GifHandler. The reset flag, set through setDetachResetDrawableFlag and
 * on by default, decides whether detaching notifies ImageLoader and, below Android N, also clears
 * the drawable.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.yy.mobile.imageloader.GifHandler;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.util.log.MLog;

/**
 * @deprecated use memory recycle lib YYImageView instead
 */
@Deprecated
public class RecycleImageView extends YYImageView {
    private static final String TAG = "RecycleImageView";
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mResetDrawableOnDetached) {
            ImageLoader.onDetachedFromWindow(this);
        }
        // below Android N, clear the drawable on detach when the reset flag is set
        if (getImageDrawableInner() != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			// Clearing goes through this class's setImageDrawable, so ImageLoader is also told of
			// the null drawable.
			if(mResetDrawableOnDetached) {
                setImageDrawable(null);
            }
		}
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoader.onAttachedFromWindow(this);
    }

    @Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
        // Called after super so ImageLoader sees the drawable already set on the view.
        ImageLoader.onImageDrawableUpdated(this, drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    public void setDetachResetDrawableFlag(boolean resetDrawable) {
        mResetDrawableOnDetached = resetDrawable;
    }



    /**
     * Defaults to true, so detach clears and notifies unless a caller turns it off.
     */
    private boolean mResetDrawableOnDetached = true;

    /**
     * Draw failures are logged instead of crashing the view.
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A failure in the superclass draw is logged, and GifHandler.onDraw still runs afterwards.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            MLog.error(TAG, e);
        }
        GifHandler.onDraw(this, getImageDrawableInner());
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        super.invalidateDrawable(dr);
        GifHandler.invalidateDrawable(this, dr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        GifHandler.onVisibilityChanged(this, visibility);
    }

    /**
     * Call after this view not need AutoRecycle.
     */
    @Override
    public boolean closeAutoRecycleDrawables() {
        // Returns false and does nothing else.
        return false;
    }
}

package com.yy.mobile.imageloader;

import android.widget.ImageView;

import com.yy.mobile.image.ImageConfig;

/**
 * Helpers that put images into ImageViews.
 */
public class ImageUtil {

    /**
     * Shows a drawable resource; set through setImageDrawable, so a recycling view reports it to
     * ImageLoader.
     */
    public static void loadImageResource(int resId, ImageView imageView, ImageConfig config) {
        // A null view makes this do nothing rather than throw.
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(resId));
    }
}

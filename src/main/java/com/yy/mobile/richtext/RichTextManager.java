package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.richtext.media.ImageFilter;

/**
 * Runs the rich-text filters over a text, setting their spans on it in place.
 */
public class RichTextManager {
    private static RichTextManager sInstance;

    /**
     * Created on first call; synchronized so that concurrent first calls still end up with one
     * instance.
     */
    public static synchronized RichTextManager getInstance() {
        if (sInstance == null) {
            sInstance = new RichTextManager();
        }
        return sInstance;
    }

    /**
     * The tag is the caller's; no filter reads it.
     */
    public void filterAll(Context context, Spannable spannable, int maxWidth, Object tag) {
        // Only the image filter runs, and it removes every ImageSpan the text already has.
        ImageFilter.filter(context, spannable, maxWidth);
    }
}

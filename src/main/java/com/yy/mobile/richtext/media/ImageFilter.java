package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.yy.mobile.framework.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image tokens in message text: "[img]address[/img]". The filter shows each token as an image.
 */
public class ImageFilter {
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[img\\](.+?)\\[/img\\]");

    /**
     * A message is an image message when it holds at least one image token.
     */
    public static boolean isImageMessage(String message) {
        return getImageMatcher(message).find();
    }

    public static Matcher getImageMatcher(String message) {
        return IMAGE_PATTERN.matcher(message);
    }

    /**
     * Replaces the image spans of the text with one image span over each image token, drawn with
     * the image placeholder, scaled down to maxWidth where it is wider.
     */
    public static void filter(Context context, Spannable spannable, int maxWidth) {
        for (ImageSpan old : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            spannable.removeSpan(old);
        }
        Matcher matcher = getImageMatcher(spannable.toString());
        while (matcher.find()) {
            Drawable drawable = context.getDrawable(R.drawable.rich_text_image_placeholder);
            int width = Math.min(drawable.getIntrinsicWidth(), maxWidth);
            int height = (int) ((long) drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth());
            drawable.setBounds(0, 0, width, height);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

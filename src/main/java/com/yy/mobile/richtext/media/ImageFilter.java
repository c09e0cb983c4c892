package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yy.mobile.framework.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image tokens in message text: "[img]address[/img]". The filter shows each token as an image.
 */
public class ImageFilter {
    /**
     * The reluctant group stops each token at the first closing tag, so two tokens on one line
     * stay apart. Since the dot matches no newline, a token never spans lines.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[img\\](.+?)\\[/img\\]");

    /**
     * A message is an image message when it holds at least one image token.
     */
    public static boolean isImageMessage(String message) {
        // find() succeeds on a token anywhere in the message; the whole message need not match.
        return getImageMatcher(message).find();
    }

    public static Matcher getImageMatcher(String message) {
        return IMAGE_PATTERN.matcher(message);
    }

    /**
     * Replaces the image spans of the text with one image span over each image token. The span
     * shows the image placeholder until Glide has loaded the image at the token's address, then
     * that image; an image that can't be had leaves the placeholder. Each is scaled down to
     * maxWidth where it is wider.
     */
    public static void filter(Context context, final Spannable spannable, final int maxWidth) {
        // Clearing old spans first keeps repeated runs from stacking spans. Every ImageSpan goes,
        // not only those this filter set.
        for (ImageSpan old : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            spannable.removeSpan(old);
        }
        // Offsets found in the string copy hold on the spannable, as both have the same
        // characters.
        Matcher matcher = getImageMatcher(spannable.toString());
        while (matcher.find()) {
            Drawable drawable = context.getDrawable(R.drawable.rich_text_image_placeholder);
            final ImageSpan placeholder = new ImageSpan(fitWidth(drawable, maxWidth));
            spannable.setSpan(placeholder, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The load finishes after filter has returned. The target holds the span itself rather
            // than offsets, so it finds the token where it now is.
            Glide.with(context).load(matcher.group(1)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    int start = spannable.getSpanStart(placeholder);
                    // A placeholder that is gone was removed by a later filter run.
                    if (start >= 0) {
                        // Both ends are read before removal, since a removed span has no position.
                        int end = spannable.getSpanEnd(placeholder);
                        spannable.removeSpan(placeholder);
                        spannable.setSpan(new ImageSpan(fitWidth(resource, maxWidth)), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // When Glide clears the load, the span keeps showing what it last had.
                @Override
                public void onLoadCleared(Drawable placeholderDrawable) {
                }
            });
        }
    }

    /**
     * Scales down keeping the aspect ratio: 400x300 at maxWidth 200 gives 200x150, and narrower
     * drawables keep their size. Sets bounds on the given drawable and returns that same drawable.
     */
    private static Drawable fitWidth(Drawable drawable, int maxWidth) {
        int width = Math.min(drawable.getIntrinsicWidth(), maxWidth);
        // The long cast keeps height times width from overflowing int before the division.
        int height = (int) ((long) drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth());
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}

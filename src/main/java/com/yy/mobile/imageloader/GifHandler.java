package com.yy.mobile.imageloader;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.gif.AnimatedGifDrawable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the AnimatedGifDrawable a view draws: each draw queues the next frame on the drawable's
 * handler after the current frame's duration, so it plays while the view shows it; hiding the view
 * stops it.
 */
public class GifHandler {

    /**
     * The gif each view last drew, so that hiding the view can stop it.
     */
    private static final Map<View, AnimatedGifDrawable> sShownGifs =
            new WeakHashMap<View, AnimatedGifDrawable>();

    public static void onDraw(View view, Drawable drawable) {
        // A gif on a hidden view gets no next frame queued, so it stops advancing.
        if (!(drawable instanceof AnimatedGifDrawable) || !view.isShown()) {
            return;
        }
        final AnimatedGifDrawable gif = (AnimatedGifDrawable) drawable;
        // Updated on every draw so the gif stopped on hide is the one last drawn; weak keys let a
        // dropped view leave.
        sShownGifs.put(view, gif);
        SafeDispatchHandler handler = gif.getHandler();
        // One pending frame at a time: draws in between must not push the frame further away.
        if (handler.hasMessages(0, gif)) {
            return;
        }
        // Message.obtain leaves what at 0, so with obj set to the gif it matches the hasMessages
        // check above.
        Message message = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                gif.nextFrame();
            }
        });
        message.obj = gif;
        // Example: a 100 ms frame is advanced 100 ms after the draw that queued it.
        handler.sendMessageDelayed(message, gif.getFrameDuration());
    }

    /**
     * A gif that changes frame on a hidden view is stopped rather than played on unseen.
     */
    public static void invalidateDrawable(View view, Drawable drawable) {
        // Covers a frame change that comes after the view is hidden but before any visibility
        // callback.
        if (drawable instanceof AnimatedGifDrawable && !view.isShown()) {
            ((AnimatedGifDrawable) drawable).stop();
        }
    }

    public static void onVisibilityChanged(View view, int visibility) {
        // INVISIBLE and GONE both stop it; removing the entry means a second hide finds nothing to
        // stop.
        if (visibility != View.VISIBLE) {
            AnimatedGifDrawable gif = sShownGifs.remove(view);
            if (gif != null) {
                gif.stop();
            }
        }
    }
}

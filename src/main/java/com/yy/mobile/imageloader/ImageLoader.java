package com.yy.mobile.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yy.mobile.http.BaseHttpClient;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Bookkeeping of the images that recycling image views show: a detached view's image is held only
 * softly, so its memory can go, and is given back when the view is attached again without one.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /**
     * Turns on the debug logging of the image caches in debuggable builds; read when they load.
     */
    public static boolean sDebugSwitch = false;

    /**
     * The images of detached views; views are held weakly, so a view that is let go leaves the map.
     */
    private static final Map<ImageView, SoftReference<Drawable>> sDetachedImages =
            new WeakHashMap<ImageView, SoftReference<Drawable>>();

    public static void onAttachedFromWindow(ImageView view) {
        // Removed either way, so a kept image is offered back at most once.
        SoftReference<Drawable> kept = sDetachedImages.remove(view);
        // The soft reference may have been cleared under memory pressure, leaving nothing to give
        // back.
        Drawable drawable = kept != null ? kept.get() : null;
        // A view whose image was cleared while detached gets it back, if memory let it be kept.
        if (drawable != null && view.getDrawable() == null) {
            // Checked first so the message is not built when debug logging is off.
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "give image back to " + view);
            }
            view.setImageDrawable(drawable);
        }
    }

    public static void onDetachedFromWindow(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A view with no image is not recorded, so attaching it again changes nothing.
        if (drawable != null) {
            sDetachedImages.put(view, new SoftReference<Drawable>(drawable));
        }
    }

    /**
     * A detached view that is given a new image keeps that one instead; null, as a view clears
     * itself on detach, leaves the kept image in place.
     */
    public static void onImageDrawableUpdated(ImageView view, Drawable drawable) {
        // Only views between detach and attach are in the map, so attached views are skipped.
        if (drawable != null && sDetachedImages.containsKey(view)) {
            sDetachedImages.put(view, new SoftReference<Drawable>(drawable));
        }
    }

    /**
     * Downloads the url and writes its bytes to the file before returning.
     */
    public static void savePhotoSync(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).tag(url).build();
        // execute blocks the calling thread, so this must not run on the main thread; the response
        // closes on every path.
        try (Response response = BaseHttpClient.getOkHttpClient().newCall(request).execute()) {
            // Codes outside 200 to 299 throw before the file is opened, leaving any existing file
            // as it was.
            if (!response.isSuccessful()) {
                throw new IOException("Download " + url + " failed: " + response.code());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // The file is opened before the body is read, so a failed read leaves it empty.
                out.write(response.body().bytes());
            }
        }
    }
}

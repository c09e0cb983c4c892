/*
 * Checks that RecycleImageView gets its newest drawable back when reattached, and that
 * AnimatedGifDrawable moves through its frames on the main looper only while its view is shown. A
 * truncated GIF must keep the frames read before the cut, and WebPHelper must rewrite URLs only
 * for the two image host families it knows.
 */
package com.yy.mobile.imageloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.gif.AnimatedGifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Built through Robolectric so the views below have a real window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final RecycleImageView view = new RecycleImageView(activity);

    @Test
    public void detachedViewGetsItsLatestImageBackOnAttach() {
        activity.setContentView(root);
        root.addView(view);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // While detached the view gets blue, then setImageDrawableToNull; reattaching must bring
        // back blue, not the earlier red.
        root.removeView(view);
        ColorDrawable latest = new ColorDrawable(Color.BLUE);
        view.setImageDrawable(latest);
        view.setImageDrawableToNull();
        root.addView(view);
        assertSame(latest, view.getDrawable());
    }

    // two 1x1 frames: red for 50 ms, then blue for 80 ms
    private static final byte[] TWO_FRAMES = HexFormat.of().parseHex("47494638396101000100800000ff00000000ff"
            + "21f90400050000002c000000000100010000020244010021f90400080000002c000000000100010000"
            + "02024c01003b");

    @Test
    public void gifPlaysWhileDrawnAndStopsWhenGone() throws Exception {
        File file = new File(activity.getCacheDir(), "two.gif");
        Files.write(file.toPath(), TWO_FRAMES);
        AtomicInteger updates = new AtomicInteger();
        // The callback counts frame updates, so the test can see when the animation stops.
        AnimatedGifDrawable gif = new AnimatedGifDrawable(file.getPath(), updates::incrementAndGet);
        assertEquals(2, gif.getNumberOfFrames());
        // getFrameDuration gives the duration of the current frame, 50 for the first.
        assertEquals(50, gif.getFrameDuration());

        activity.setContentView(view);
        view.setImageDrawable(gif);
        // Drawing starts playback; idling exactly 50 ms of looper time then moves it on by one
        // frame.
        view.draw(new Canvas());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, updates.get());
        assertEquals(80, gif.getFrameDuration());
        assertEquals(Color.BLUE, ((BitmapDrawable) gif.getCurrent()).getBitmap().getPixel(0, 0));

        // Once the view is GONE, a full second of idling must bring no further update.
        view.setVisibility(View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, updates.get());
    }

    @Test
    public void aCutShortGifKeepsTheFramesReadSoFar() throws Exception {
        File file = new File(activity.getCacheDir(), "cut.gif");
        Files.write(file.toPath(), Arrays.copyOf(TWO_FRAMES, 56)); // ends inside the second frame's descriptor
        // A null callback is accepted, and only the frame read completely before the cut is
        // counted.
        assertEquals(1, new AnimatedGifDrawable(file.getPath(), null).getNumberOfFrames());
    }

    @Test
    public void webPRewritesOldScreenshotAndStorageHostsOnly() {
        WebPHelper helper = WebPHelper.INSTANCE;
        // On the screenshot host the first path segment becomes a sub-domain of the dl host, and
        // the WebP suffix is appended after '?'.
        assertEquals("https://abc.dl.image-store.example/x.png?ips_convert/format=webp/q/75",
                helper.covertWebPUrl("https://shots.legacy-images.example/abc/x.png"));
        // A URL that already has a query gets the suffix after '|' instead of '?'.
        assertEquals("http://cdn.image-store.example/a.jpg?w=1|ips_convert/format=webp/q/75",
                helper.covertWebPUrl("http://cdn.image-store.example/a.jpg?w=1"));
        // Any other host is returned unchanged.
        assertEquals("http://other.example/a", helper.covertWebPUrl("http://other.example/a"));
    }
}

/*
 * Checks RichTextWrapper's handling of [img]url[/img] tokens. Each token becomes an ImageSpan
 * whose drawable is scaled to the max width, and a line break goes in after the first image. A
 * placeholder shows until the download lands, and a failed download keeps it. boundsOfSpanAt finds
 * a span by its start offset.
 */
package com.yy.mobile.richtext.wrap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RichTextWrapperTest {
    private final TextView textView = new TextView(RuntimeEnvironment.getApplication());
    private final RichTextWrapper wrapper = new RichTextWrapper(textView);

    @After
    public void tearDown() {
        // Resets Glide's global state after each test.
        Glide.tearDown();
    }

    private Rect boundsOfSpanAt(int start) {
        Spanned text = (Spanned) textView.getText();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (text.getSpanStart(span) == start) {
                return span.getDrawable().getBounds();
            }
        }
        // Throwing here makes a missing span fail with the offset that was asked for.
        throw new AssertionError("no image span at " + start);
    }

    @Test
    public void imageMessageBreaksAfterItsFirstImageAndEachImageGetsASpan() {
        wrapper.setMaxWidth(50);

        wrapper.setText("[img]http://a/1.png[/img]hi[img]http://a/2.png[/img]");
        assertEquals("[img]http://a/1.png[/img]\nhi[img]http://a/2.png[/img]", textView.getText().toString());
        Spanned text = (Spanned) textView.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(25, text.getSpanEnd(spans[0]));
        // The placeholder is scaled to the max width of 50.
        assertEquals(50, spans[0].getDrawable().getBounds().width());

        // A lone [img] with no closing tag stays plain text and gets no span.
        wrapper.setText("plain [img] text");
        assertEquals("plain [img] text", textView.getText().toString());
        Spanned plain = (Spanned) textView.getText();
        assertEquals(0, plain.getSpans(0, plain.length(), ImageSpan.class).length);
    }

    @Test
    public void anImageTokenShowsTheImageAtItsAddressAndAFailedOneKeepsThePlaceholder() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 200 × 100 PNG is served at /wide.png; every other path answers 404 with length -1,
        // which means no body.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/wide.png");
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            ex.getResponseBody().write(found ? png.toByteArray() : new byte[0]);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            wrapper.setMaxWidth(100);
            String image = "[img]" + base + "/wide.png[/img]";
            wrapper.setText(image + "[img]" + base + "/missing.png[/img]");
            // the placeholder is 120 x 90, the image 200 x 100; both are scaled to 100 wide
            assertEquals(75, boundsOfSpanAt(0).height());
            // Loads finish through the main looper, so this idles it for up to 250 rounds of 20 ms
            // until the span reaches the image's height of 50.
            for (int i = 0; i < 250 && boundsOfSpanAt(0).height() != 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(new Rect(0, 0, 100, 50), boundsOfSpanAt(0));
            // The missing image gets time to fail; its span starts one past the first token
            // because of the inserted line break.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new Rect(0, 0, 100, 75), boundsOfSpanAt(image.length() + 1));
        } finally {
            server.stop(0);
        }
    }
}

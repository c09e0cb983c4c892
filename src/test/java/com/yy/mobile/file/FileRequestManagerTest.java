/*
 * Robolectric tests of FileRequestManager's request queue against the shared store. Every request
 * goes through one helper that records its name and then its result or error, so each finished
 * request adds two events, and their order shows the order in which requests finished. Custom-data
 * requests can be held on a latch inside getCustomData, which lets a test block the processor and
 * queue other requests behind it. One test runs put, get, custom, URL download and a missing-key
 * get through a local HTTP server. The other checks priority order and that a cancelled request
 * calls neither listener.
 */
package com.yy.mobile.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.file.data.CustomDataFilePutRequest;
import com.yy.mobile.file.data.DefaultFileDataParam;
import com.yy.mobile.file.data.FileGetRequest;
import com.yy.mobile.file.data.FilePutRequest;
import com.yy.mobile.file.data.FilePutResult;
import com.yy.mobile.file.data.SavePhotoWithUrlRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileRequestManagerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<Object> mEvents = new CopyOnWriteArrayList<>();

    /**
     * The listeners add the name first, so each result or error sits right after its name.
     */
    private <T> FileRequest<T> submit(BaseFileRequest<T> request, final String name) {
        request.setSuccessListener(new FileResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                mEvents.add(name);
                mEvents.add(response);
            }
        });
        request.setErrorListener(new FileResponseErrorListener() {
            @Override
            public void onErrorResponse(FileRequestException error) {
                mEvents.add(name);
                mEvents.add(error);
            }
        });
        return FileRequestManager.instance().submitFileRequest(request);
    }

    /** Runs the main looper, where the listeners are called, until the events have come. */
    private void awaitEvents(int count) throws InterruptedException {
        // Tries up to 500 times with 10 ms sleeps, about five seconds, then fails unless the count
        // is exactly reached; extra events also fail it.
        for (int i = 0; i < 500 && mEvents.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(count, mEvents.size());
    }

    /**
     * Counted down by the first getCustomData to run; later calls leave it at zero.
     */
    private final CountDownLatch mStarted = new CountDownLatch(1);

    private CustomDataFilePutRequest custom(String key, final byte[] data, final CountDownLatch gate)
            throws FileRequestException {
        return new CustomDataFilePutRequest(null, new DefaultFileDataParam("store", key)) {
            @Override
            public byte[] getCustomData() {
                mStarted.countDown();
                try {
                    // Blocks the worker until the gate opens or 10 seconds pass; a gate of
                    // CountDownLatch(0) returns at once.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return data;
            }
        };
    }

    @Test
    public void putGetCustomAndDownloadThroughTheStore() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photo.png", exchange -> {
            byte[] body = "png-bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            FileRequestManager.instance().init(mContext);
            byte[] data = {1, 2, 3, 4};
            submit(new FilePutRequest(mContext, new DefaultFileDataParam("store", "key-1"), data), "put");
            submit(new FileGetRequest(mContext, new DefaultFileDataParam("store", "key-1")), "get");
            submit(custom("raw.bin", new byte[]{9, 8}, new CountDownLatch(0)), "custom");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png";
            submit(new SavePhotoWithUrlRequest(mContext, new DefaultFileDataParam("store", "photo.png"), url), "photo");
            submit(new FileGetRequest(mContext, new DefaultFileDataParam("store", "missing")), "missing");
            // Five requests with two events each.
            awaitEvents(10);

            assertEquals("put", mEvents.get(0));
            assertEquals("key-1", ((FilePutResult) mEvents.get(1)).getDataKey());
            assertEquals("get", mEvents.get(2));
            assertArrayEquals(data, (byte[]) mEvents.get(3));
            // The custom request's result at index 5 gives the store directory where raw.bin and
            // photo.png are checked.
            File dir = ((FilePutResult) mEvents.get(5)).getSavedPath().getParentFile();
            assertArrayEquals(new byte[]{9, 8}, Files.readAllBytes(new File(dir, "raw.bin").toPath()));
            assertEquals("png-bytes", new String(Files.readAllBytes(new File(dir, "photo.png").toPath()),
                    StandardCharsets.UTF_8));
            assertEquals("missing", mEvents.get(8));
            // The get for a key that was never put ends in the error listener.
            assertTrue(mEvents.get(9) instanceof FileRequestException);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void higherPriorityRunsFirstAndCancelledStaysSilent() throws Exception {
        FileRequestManager.instance().init(mContext);
        CountDownLatch gate = new CountDownLatch(1);
        submit(custom("first", new byte[]{1}, gate), "first");
        // Waits until the first request is inside getCustomData, so the next requests queue behind
        // it instead of starting.
        assertTrue(mStarted.await(10, TimeUnit.SECONDS));
        BaseFileRequest<?> low = custom("low", new byte[]{2}, new CountDownLatch(0));
        low.setPriority(FileRequest.Priority.LOW);
        submit(low, "low");
        BaseFileRequest<?> high = custom("high", new byte[]{3}, new CountDownLatch(0));
        high.setPriority(FileRequest.Priority.HIGH);
        submit(high, "high");
        Object tag = new Object();
        BaseFileRequest<?> cancelled = custom("cancelled", new byte[]{4}, new CountDownLatch(0));
        cancelled.setPriority(FileRequest.Priority.HIGH);
        cancelled.setTag(tag);
        submit(cancelled, "cancelled");
        // Cancelled by tag while still queued, it reports nothing, so only three requests give the
        // six events.
        FileRequestManager.instance().getCommonProcessor().cancelAll(tag);
        gate.countDown();
        awaitEvents(6);

        assertEquals("first", mEvents.get(0));
        // HIGH runs before LOW even though it was submitted later.
        assertEquals("high", mEvents.get(2));
        assertEquals("low", mEvents.get(4));
    }
}

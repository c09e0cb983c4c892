/*
 * Runs HttpNetImp requests against a local JDK HttpServer started on a free port for each test.
 * The handler logs each request's headers and body into seen, answers with the status named by a
 * numeric path and the body "reply", and holds "/slow" on the release latch. Both listeners put
 * what they get into results, so send can wait on a single queue for either a reply or an error.
 * tearDown opens the latch before stopping the server, so no handler is left waiting.
 */
package com.yy.mobile.http.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.*;
import com.yy.mobile.http.config.HttpNetConfigImp;
import com.yy.mobile.http.error.NoConnectionError;
import com.yy.mobile.http.form.content.ContentBody;
import com.yy.mobile.imageloader.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class HttpNetImpTest {
    /**
     * Holds both parsed replies and error objects, because ok and err each add what they receive.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * Each entry reads Cache-Control|X-Common|Content-Type|body, and a missing header shows as
     * "null" through string concatenation.
     */
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    /**
     * Opened only by tearDown or by a test, so a "/slow" exchange can wait up to 5 s.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final ResponseListener<String> ok = results::add;
    private final ResponseErrorListener err = results::add;
    private HttpServer server;
    private HttpNetImp net = new HttpNetImp();

    @Before
    public void setUp() throws Exception {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; url() reads it back from server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Drops the leading slash, so "/500" becomes "500" for the status match below.
            String path = ex.getRequestURI().getPath().substring(1);
            seen.add(ex.getRequestHeaders().getFirst("Cache-Control") + "|" + ex.getRequestHeaders().getFirst("X-Common") + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|" + new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1"));
            try {
                // Any path other than "slow" waits 0 s, so await returns at once.
                release.await(path.equals("slow") ? 5 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.getResponseHeaders().add("Reply", "yes");
            ex.getResponseHeaders().add("ETag", "\"v1\"");
            // A numeric path becomes the status, e.g. "/401" answers 401; the length 5 is the
            // length of "reply".
            ex.sendResponseHeaders(path.matches("\\d+") ? Integer.parseInt(path) : 200, 5);
            ex.getResponseBody().write("reply".getBytes());
            ex.close();
        });
        // A pooled executor lets other exchanges run while a "/slow" one is held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        net.init(new HttpNetConfigImp());
    }

    @After
    public void tearDown() {
        // Opened before stop so a handler still waiting on "/slow" finishes instead of holding a
        // thread.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private PostRequest<String> post(String path) {
        return new PostRequest<>(url(path), new DefaultRequestParam(), ok, err);
    }

    /**
     * Returns null if nothing arrives within 5 s, so a lost callback fails an assertion instead of
     * hanging the test.
     */
    private Object send(Request request) throws InterruptedException {
        net.asySend(request);
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void postFormWithInterceptedHeaderGetsTheStringReply() throws Exception {
        // The interceptor runs on the request before it is sent, and its header shows up in the
        // second field of seen.
        net.addRequestIntercepter(request -> request.getHeaders().put("X-Common", "c"));
        DefaultRequestParam param = new DefaultRequestParam();
        param.put("k", "v&w");
        assertEquals("reply", send(new PostRequest<String>(url("/"), param, ok, err)));
        // "v&w" is percent-encoded as v%26w, and while online no Cache-Control header is sent,
        // hence the leading "null".
        assertEquals("null|c|application/x-www-form-urlencoded|k=v%26w", seen.poll());

        // offline, CacheInterceptor asks for a response at most 30 s old
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline, which switches on the Cache-Control
        // header checked below.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("reply", send(post("/")));
        assertTrue(seen.poll().startsWith("max-age=30|"));
    }

    @Test
    public void multipartCarriesFileDataAndContentBody() throws Exception {
        File file = Files.write(Files.createTempFile("upload", ".txt"), "FILE-TEXT".getBytes()).toFile();
        DefaultRequestParam param = new DefaultRequestParam();
        param.put("f", new RequestParam.FileWrapper(file, "a.txt", "text/plain", "utf-8"));
        // The null mime type comes out as application/octet-stream with the given charset, as the
        // pattern below expects.
        param.put("d", new RequestParam.FileData("DATA-BYTES".getBytes(), "b.bin", null, "utf-8"));
        param.put("c", new ContentBody() {
            public String getFilename() { return "c.txt"; }
            public void writeTo(OutputStream out) throws IOException { out.write("BODY".getBytes()); }
            public String getMimeType() { return "text/x-c"; }
            public long getContentLength() { return 4; }
        });
        assertEquals("reply", send(new MultipartPostRequest<String>(url("/"), param, ok, err)));
        String body = seen.poll();
        // (?s) lets the dots cross line breaks, and the pattern also fixes the order f, d, then c.
        assertTrue(body, body.matches("(?s).*multipart/form-data.*a.txt.*FILE-TEXT.*b.bin.*application/octet-stream;charset=utf-8.*DATA-BYTES.*text/x-c.*BODY.*"));
    }

    @Test
    public void fileUploadSendsTheRangeWithProgress() throws Exception {
        byte[] bytes = new byte[5000];
        // The bytes cycle through 0 to 255, so an off-by-one start or end changes the content and
        // the comparison catches it.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File file = Files.write(Files.createTempFile("range", ".bin"), bytes).toFile();
        List<ProgressInfo> progress = new CopyOnWriteArrayList<>();
        FileUploadRequest<String> request = new FileUploadRequest<>(url("/"), null, ok, err, progress::add, file);
        // Start 1000 and end 4000 select 3000 bytes, the same as copyOfRange(bytes, 1000, 4000).
        request.setStart(1000);
        request.setEnd(4000);
        assertEquals("reply", send(request));
        // The split limit of 4 keeps any '|' byte of the body inside the fourth field.
        assertArrayEquals(Arrays.copyOfRange(bytes, 1000, 4000), seen.poll().split("\\|", 4)[3].getBytes("ISO-8859-1"));
        ProgressInfo last = progress.get(progress.size() - 1);
        // More than one callback must arrive, and the last one must report 3000 of 3000, which is
        // the range length rather than the 5000-byte file.
        assertTrue(progress.size() > 1 && last.getProgress() == 3000 && last.getTotal() == 3000);

        // an end of zero reaches the end of the file, after a start too
        FileUploadRequest<String> tail = new FileUploadRequest<>(url("/"), null, ok, err, file);
        tail.setStart(4000);
        tail.setEnd(0);
        // The body is read straight from the request without sending it, so no server round trip
        // is needed.
        assertArrayEquals(Arrays.copyOfRange(bytes, 4000, 5000), tail.getRequestBodyByte());
    }

    @Test
    public void headerNetworkGivesStatusAndHeadersWithoutBody() throws Exception {
        // HeaderNetwork is called synchronously on the calling thread and answers without reading
        // the body, so data is empty.
        ResponseData data = new HeaderNetwork().performRequest(post("/"));
        assertTrue(data.statusCode == 200 && "yes".equals(data.headers.get("Reply")) && data.data.length == 0);
    }

    @Test
    public void cancelByTagStopsASlowRequest() throws Exception {
        PostRequest<String> request = post("/slow");
        request.setTag("slow");
        net.asySend(request);
        // Waiting until the server has logged the request makes sure the cancel hits a call
        // already in flight.
        seen.poll(5, TimeUnit.SECONDS);
        long start = System.currentTimeMillis();
        net.cancel("slow");
        // A request cancelled by tag reaches the error listener as NoConnectionError, and the 3 s
        // bound shows it did not wait for the 5 s hold.
        assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof NoConnectionError);
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void cancelDuringAPhotoDownloadLeavesItAlone() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo");
        FutureTask<Void> download = new FutureTask<>(() -> {
            ImageLoader.savePhotoSync(url("/slow"), file);
            return null;
        });
        new Thread(download).start();
        seen.poll(5, TimeUnit.SECONDS);
        // The download has no such tag, so this cancel must leave it alone; the latch then lets
        // the reply through.
        net.cancel("some-other-tag");
        release.countDown();
        download.get(5, TimeUnit.SECONDS);
        assertEquals("reply", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aPostThatShouldCacheLeavesItsBodyAndValidatorsInTheCache() throws Exception {
        PostRequest<String> request = post("/");
        request.setShouldCache(true);
        assertEquals("reply", send(request));
        // The entry carries the validators from the reply: the quoted ETag and a server date taken
        // from the response.
        Cache.Entry entry = request.getResponse().cacheEntry;
        assertTrue("\"v1\"".equals(entry.etag) && entry.serverDate > 0);
        // The disk file is named after the hash code of the request key inside the "http" cache
        // directory.
        File cached = new File(DiskCache.getCacheDir(RuntimeEnvironment.getApplication(), "http"),
                String.valueOf(request.getKey().hashCode()));
        // The cache write may finish after the listener fires, so this polls for up to 100 × 20 ms
        // = 2 s.
        for (int i = 0; i < 100 && cached.length() == 0; i++) Thread.sleep(20);
        assertEquals("reply", new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void errorsReachTheErrorListener() throws Exception {
        assertEquals(500, ((ServerError) send(post("/500"))).responseData.statusCode);

        PostRequest<String> auth = post("/401");
        // seen is not drained in this test, so the count of 3 below covers the 500 request and
        // every try of the 401 request under this policy.
        auth.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 0f));
        assertTrue(send(auth) instanceof AuthFailureError);
        assertEquals(3, seen.size());

        // Binding and then closing gives a port that nobody listens on, so the connection is
        // refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        PostRequest<String> closed = post("/");
        // setUrl replaces the address after construction, sending the request to the closed port.
        closed.setUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
        assertTrue(send(closed) instanceof NoConnectionError);
    }
}

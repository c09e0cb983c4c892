/*
 * Runs one Robolectric test that takes ExampleActivity through its whole lifecycle, writes a
 * file-store entry and reads it back, posts a multipart request to a local HTTP server, and checks
 * that a log line reached the log file. Every asynchronous answer, success or error, lands in one
 * blocking queue. await drains that queue while idling the main looper, because callbacks posted
 * to the main looper only run when Robolectric idles it. Each step waits for its own answer before
 * the next request is submitted, so answers cannot mix.
 */
package com.yy.mobile.example;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseErrorListener;
import com.yy.mobile.file.data.DefaultFileDataParam;
import com.yy.mobile.file.data.FileGetRequest;
import com.yy.mobile.file.data.FilePutRequest;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.log.MLog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The library's example: Robolectric hosts ExampleApplication and ExampleActivity, and the run
 * prints what the framework did. Started by {@link #main}, which hands this class to Robolectric's
 * runner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleMain {

    public static void main(String[] args) {
        // The property must be set before the runner starts; false makes Robolectric instrument
        // the Android classes at run time instead of using pre-instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 when every test passed and 1 otherwise, so a script can check the
        // run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Up to 1000 rounds, each idling the main looper and then polling for 10 ms, so the wait is
     * about ten seconds plus idle time before it fails with an AssertionError.
     */
    private static Object await(BlockingQueue<Object> results) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            Object result = results.poll(10, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void run() throws Exception {
        // setup() creates, starts and resumes the activity; the chained pause, stop and destroy
        // then drive the presenter through the rest of its lifecycle.
        Robolectric.buildActivity(ExampleActivity.class).setup().pause().stop().destroy();

        // The file and HTTP callbacks share this queue, and add throws once it holds 4 items. One
        // answer is awaited per step, so it never holds more than one.
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        // One error listener serves both file requests; an error object returned by await is
        // printed like a result.
        FileResponseErrorListener fileError = results::add;
        FilePutRequest put = new FilePutRequest(RuntimeEnvironment.getApplication(),
                new DefaultFileDataParam("example", "greeting"), "hello file store".getBytes(StandardCharsets.UTF_8));
        put.setSuccessListener(results::add);
        put.setErrorListener(fileError);
        FileRequestManager.instance().submitFileRequest(put);
        System.out.println("file: put " + await(results));
        FileGetRequest get = new FileGetRequest(RuntimeEnvironment.getApplication(),
                new DefaultFileDataParam("example", "greeting"));
        get.setSuccessListener(results::add);
        get.setErrorListener(fileError);
        FileRequestManager.instance().submitFileRequest(get);
        // The get's success result is cast to a byte array; an error answer would make the cast
        // throw.
        System.out.println("file: read back \"" + new String((byte[]) await(results), StandardCharsets.UTF_8) + "\"");

        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full so its size can go into the reply.
                in.transferTo(body);
            }
            byte[] reply = ("server got " + body.size() + " bytes").getBytes(StandardCharsets.UTF_8);
            // The exact length is sent before the body, so the client knows where the reply ends.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            DefaultRequestParam param = new DefaultRequestParam();
            param.put("from", "example");
            // The URL uses the port the server actually bound.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            RequestManager.instance().submitMultipartPostRequest(url, param, results::add, results::add, true);
            System.out.println("http: POST " + url + " answered \"" + await(results) + "\"");
        } finally {
            // The server stops even when await throws, and a delay of 0 closes it at once.
            server.stop(0);
        }

        MLog.info("Example", "example done");
        String logPath = MLog.getCurrentLogFilePath();
        // The log may be written behind the caller's back. The file is reread up to 100 times,
        // flushing and sleeping 20 ms between reads, which gives about two seconds for the line to
        // appear.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(Paths.get(logPath)), StandardCharsets.UTF_8)
                .contains("example done"); i++) {
            MLog.flush();
            Thread.sleep(20);
        }
        String log = new String(Files.readAllBytes(Paths.get(logPath)), StandardCharsets.UTF_8);
        System.out.println("log: " + logPath + "\n" + log.trim());
        assertEquals(true, log.contains("example done"));
    }
}

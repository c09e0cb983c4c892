/*
 * Checks the statistic containers and StatisticService. StatisticDataContainer.instance() collects
 * models as they finish and hands them out as JSON under a key. The new and video containers wrap
 * the same models with their own "ns". The service posts each registered container on the main
 * looper's schedule and keeps a batch whose post failed. A final test covers the begin, add, end,
 * cancel and timeout rules of an event model.
 */
package com.yy.mobile.statistic;

import static org.junit.Assert.*;

import com.google.gson.annotations.Expose;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.net.*;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {

    public static class Event extends BaseEventStatisticDataModel {
        @Expose String name = "m";
        @Expose Map<String, List<String>> events = new HashMap<>();
        public Map<String, List<String>> getEventMap() { return events; }
        protected String getActionName() { return "act"; }
    }

    /**
     * A shared singleton, so setUp clears it before each test.
     */
    private final StatisticDataContainer old = StatisticDataContainer.instance();
    /**
     * The uid 7 shows up as "uid":7 at the end of the JSON.
     */
    private final AbstractReportProperty uid = new AbstractReportProperty() {
        public long getUid() { return 7; }
    };

    @Before
    public void setUp() {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        old.clear();
    }

    @Test
    public void containersGiveJsonOfModelsNotInFlight() {
        new Event().sendToContainer();
        String json = old.getAsJson("a", uid);
        assertTrue(json, json.matches("\\{\"act\":\\[\\{\"name\":\"m\".*\"app_ver\":\"5.0.1-SNAPSHOT\",\"platform\":\"android\".*\"network\":\"mobile\",\"uid\":7}"));
        // The only model has already been handed out under "a", so "b" gets null.
        assertNull(old.getAsJson("b", uid));

        for (StatisticNewDataContainer c : new StatisticNewDataContainer[]{new StatisticNewDataContainer(), new StatisticVideoDataContainer()}) {
            c.addData(new Event());
            json = c.getAsJson("a", uid);
            // Both containers build the same envelope and differ only in "ns"; "sid" is the device
            // GUID.
            assertTrue(json, json.matches("\\{\"playload\":\\[\\{\"name\":\"m\".*\"ns\":\"" + (c instanceof StatisticVideoDataContainer ? "videoperf.mob" : "mobperf")
                    + "\".*\"yyplatform\":\"5.0.1-SNAPSHOT\",\"sid\":\"" + GuidFactory.getInstance().getGuid() + "\".*"));
            assertNull(c.getAsJson("b", uid));
        }
    }

    @Test
    public void serviceReportsEachRoundAndKeepsFailedBatches() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is URL-decoded before the check, so the form-encoded post is matched the
            // same way as the JSON one.
            posts.add(path + (URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8").contains("\"name\":\"m\"") ? " m" : ""));
            // /fail answers 500 so the video container's post fails every round; -1 means no body.
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, -1);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        StatisticNewDataContainer json = new StatisticNewDataContainer(), failing = new StatisticVideoDataContainer();
        json.addData(new Event());
        failing.addData(new Event());
        new Event().sendToContainer();
        // All three containers report every 1000 ms, each to its own path.
        StatisticService.instance().addReportContainer(1000, url + "/json", json);
        StatisticService.instance().addReportContainer(1000, url + "/form", old);
        StatisticService.instance().addReportContainer(1000, url + "/fail", failing);
        try {
            List<String> seen = new ArrayList<>();
            for (int round = 0; round < 2; round++) {
                // Advancing the main looper by one interval starts a round of posts.
                ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
                // Round 0 expects 3 posts; round 1 expects 3 - 2 = 1, from the failing container,
                // the only one still holding data.
                for (int i = 0; i < 3 - round * 2; i++) {
                    seen.add(posts.poll(5, TimeUnit.SECONDS));
                }
                // Waits up to 300 × 10 ms for the JSON container to drop its posted data and for
                // the failed model to stop reporting.
                for (int i = 0; i < 300 && (!json.dataList.isEmpty() || failing.dataList.get(0).isReporting); i++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                }
                assertTrue(json.dataList.isEmpty() && !failing.dataList.get(0).isReporting);
            }
            Collections.sort(seen);
            // /fail appears twice because its batch was kept and sent again; the other two appear
            // once.
            assertEquals("[/fail m, /fail m, /form m, /json m]", seen.toString());
            // After the successful form post the shared container has nothing left to hand out.
            assertNull(old.getAsJson("c", uid));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eventModelKeepsBeginAddEndCancelAndTimeoutRules() {
        Event event = new Event();
        // Added before begin, so "x" is dropped.
        event.addEvent("x");
        event.begin();
        event.addEvent("a");
        // The two-argument form adds a second entry to "a", ending in "_c".
        event.addEvent("a", "c");
        assertEquals("[a]", event.events.keySet().toString());
        assertTrue(event.events.get("a").size() == 2 && event.events.get("a").get(1).endsWith("_c"));
        // end stops the run and sends the model to the shared container, which now has JSON for
        // "a".
        event.end();
        assertFalse(event.isRunning());
        assertNotNull(old.getAsJson("a", uid));

        event.begin();
        // Cancel followed by end sends nothing.
        event.cancel();
        event.end();
        event.begin();
        // After a minute the run has timed out, so this end sends nothing either.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        event.end();
        assertNull(old.getAsJson("b", uid));

        // With begin(1000, false) the event is still running after 1000 ms of looper time, and
        // getTimeSinceBegin reports at least that much.
        event.begin(1000, false);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(event.isRunning() && event.getTimeSinceBegin() >= 1000);
    }
}

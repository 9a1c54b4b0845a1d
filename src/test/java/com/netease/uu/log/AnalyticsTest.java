/*
 * Checks how log models turn into JSON and how logged events reach the StubServer, which records
 * every uploaded event in server.state.logs(). One server serves the whole class, so each test
 * counts from the list's size when it begins rather than from zero. Uploads run off the main
 * thread while timers run on Robolectric's main looper. For that reason awaitLogs and the polling
 * loop take turns idling the looper and sleeping until the expected count arrives or 15 seconds
 * pass.
 */
package com.netease.uu.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.model.log.LiveDetectLogKt;
import com.netease.uu.model.log.OthersLog;
import com.netease.uu.model.log.community.InteractiveFavoriteItemClick;
import com.netease.uu.model.log.permission.AuthorityLogFactory;
import com.netease.uu.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import analytics.Analytics;
import stub.server.StubServer;

/**
 * Analytics events: the JSON that a log model becomes, and its upload in batches to the stand-in
 * server, as the screens log them (LogManager, Analytics.Holder).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Set once in startServer and shared by every test; the tests never clear its log list.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startForTests();
    }

    /**
     * Waits for the server to hold count events in total, then asserts the exact count, so one too
     * many also fails. Returns the whole list, so callers index from their own starting size.
     */
    private static List<JsonObject> awaitLogs(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (server.state.logs().size() < count && System.currentTimeMillis() < end) {
            // Idling lets work the logger posted to the main looper run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<JsonObject> logs = server.state.logs();
        assertEquals(count, logs.size());
        return logs;
    }

    @Test
    public void logModelBecomesItsJson() {
        JsonObject json = JsonParser.parseString(new OthersLog("x").toString()).getAsJsonObject();
        assertEquals("OTHERS", json.get("key").getAsString());
        // value holds the constructor's argument as type, and the envelope adds key, the app's
        // version code and a positive timestamp.
        assertEquals("{\"type\":\"x\"}", json.get("value").toString());
        assertEquals(AppUtils.getVersionCode(), json.get("version").getAsInt());
        assertTrue(json.get("time").getAsLong() > 0);

        // Name/value strings pair up; an odd count drops them all and leaves an empty value.
        assertEquals("{\"gid\":\"12\",\"from\":\"list\"}",
                BaseLog.baseLogFromPropertyStringValueList("K", "gid", "12", "from", "list").value.toString());
        assertEquals("{}", BaseLog.baseLogFromPropertyStringValueList("K", "gid", "12", "from").value.toString());

        // The Kotlin events' pairs: a null value is left out.
        assertEquals("{\"type\":\"INTERACTIVE_FAVORITE_ITEM_CLICK\",\"id\":\"7\",\"gid\":\"g\",\"coid\":\"c\"}",
                new InteractiveFavoriteItemClick("7", null, "g", "c").value.toString());
    }

    @Test
    public void eventsReachTheServerInBatches() throws Exception {
        // Earlier tests may already have uploaded to the shared server, so indices below count
        // from here.
        int before = server.state.logs().size();

        // A logged event (the liveness check's, through the Kotlin othersLog pairs) waits in the
        // queue until the flush delay has passed.
        LiveDetectLogKt.logFaceDetectFailure("timeout");
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any upload a moment to happen; the unchanged count shows that the event is only
        // queued.
        Thread.sleep(200);
        assertEquals(before, server.state.logs().size());
        // Moving the main looper's clock on by 10 seconds passes the flush delay, so the queued
        // event goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("{\"type\":\"FACE_DETECT_FAILURE\",\"reason\":\"timeout\"}",
                awaitLogs(before + 1).get(before).get("value").toString());

        // sendNow, as the screenshot permission result calls it, uploads at once.
        LogManager.sendNow(AuthorityLogFactory.newLog(5, "screen_capture"));
        // The index is before + 1 because the face-detect event already sits at index before.
        JsonObject value = awaitLogs(before + 2).get(before + 1).getAsJsonObject("value");
        // Authority code 5 with tag screen_capture comes out as action denied in the JSON.
        assertEquals("{\"tag\":\"screen_capture\",\"action\":\"denied\",\"type\":\"HANDLE_AUTHORITY_SYSTEM\"}", value.toString());
    }

    @Test
    public void batchThatFailsGoesWithTheNextUpload() throws Exception {
        int before = server.state.logs().size();
        // Binds a free port and closes it at once, leaving a port number with no listener, so the
        // upload fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The uploader takes its base address from the uu.server property, so pointing it at the
        // closed port makes the first flush fail.
        System.setProperty("uu.server", "http://127.0.0.1:" + closedPort);
        try {
            Analytics.Holder.INSTANCE.log(new OthersLog("FIRST"));
            Analytics.getInstance().flush();
            // The failed upload is written to the app log when the batch goes back to the queue.
            long end = System.currentTimeMillis() + 15000;
            while (ShadowLog.getLogsForTag("ANALYTICS").isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Exactly one logged line: the single failed upload, with no retry yet against the
            // closed port.
            assertEquals(1, ShadowLog.getLogsForTag("ANALYTICS").size());
        } finally {
            // Restored in finally, so that a failed assertion doesn't leave later tests uploading
            // to the closed port.
            System.setProperty("uu.server", server.url());
        }
        Analytics.Holder.INSTANCE.log(new OthersLog("SECOND"));
        Analytics.getInstance().flush();
        // The second flush carries the returned batch along, so both events arrive in order: FIRST
        // at before, then SECOND right after it.
        List<JsonObject> logs = awaitLogs(before + 2);
        assertEquals("FIRST", logs.get(before).getAsJsonObject("value").get("type").getAsString());
        assertEquals("SECOND", logs.get(before + 1).getAsJsonObject("value").get("type").getAsString());
    }
}

/*
 * Checks what CrashHandler sends to the StubServer, whose state.crashReports() lists each received
 * report as JSON with category and content fields. Each test starts a fresh server and runs the
 * app's component setup. It then calls CrashHandler and polls for the matching report, since
 * reports arrive some time after the call returns.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.uu.core.UUApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.startForTests();
        // What LaunchActivity runs once the user agreement is accepted.
        UUApplication.getInstance().initComponents(false);
    }

    /**
     * Polls for up to about 5 seconds (100 rounds of 50 ms) for a report of the given category
     * whose content contains text. Returns null on timeout, so the caller's assertNotNull fails.
     */
    private JsonObject report(String category, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (JsonObject report : server.state.crashReports()) {
                if (category.equals(report.get("category").getAsString())
                        && report.get("content").getAsString().contains(text)) {
                    return report;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void caughtExceptionIsUploadedWithTheBreadcrumbs() throws Exception {
        CrashHandler.leaveBreadcrumb("opened the game list");
        CrashHandler.uploadCatchedException(new IllegalStateException("boom"));

        JsonObject report = report("catchedexception", "IllegalStateException: boom");
        assertNotNull(report);
        assertEquals("java", report.get("platform").getAsString());
        // The breadcrumb left before the exception travels in user.track_log.
        assertTrue(report.getAsJsonObject("user").get("track_log").getAsString().contains("opened the game list"));
        // The report also states platform java and the SDK version under sdk_versions.
        assertEquals("4.3.5", report.getAsJsonObject("sdk_versions").get("java").getAsString());
    }

    @Test
    public void userDefinedLogNeedsAName() throws Exception {
        // A report with an empty name must never reach the server; the loop at the end checks that
        // no report contains its text.
        CrashHandler.uploadUserDefineLog("", "nameless");
        CrashHandler.uploadUserDefineLog("LoginError", "at step 2");

        JsonObject report = report("userlog", "name=LoginError");
        assertNotNull(report);
        // Content is laid out as name= and callstack= fields, with the given text on the line
        // after callstack=.
        assertTrue(report.get("content").getAsString().contains("callstack=\nat step 2"));
        for (JsonObject sent : server.state.crashReports()) {
            assertFalse(sent.get("content").getAsString().contains("nameless"));
        }
    }
}

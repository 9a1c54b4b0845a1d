/*
 * Starts a StubServer for each detail test, opens a session on it with an AuthRequest and stores
 * the returned session id in AppPrefs. Sign-in, main-thread idling, the click-guard reset and
 * request calls are handed to AccountServer, which signIn first points at this server. start must
 * run before the other methods, because server stays null until then and both flushLogs and signIn
 * read it.
 */
package com.netease.uu.detail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;


import java.util.function.BooleanSupplier;
import java.util.function.Function;

import analytics.Analytics;
import stub.server.StubServer;
import com.netease.uu.account.AccountServer;

/**
 * The detail tests' side of the stand-in server: it runs with this device's session (as the boot
 * leaves it), users sign in as the login screen signs them in, and the tests wait on the main
 * thread for replies.
 */
final class DetailServer {
    /**
     * Shared by every static method and replaced by each start, so it refers to the server of the
     * test that last called start.
     */
    static StubServer server;

    static StubServer start() throws Exception {
        server = StubServer.startForTests();
        // The session id is stored before start returns, so the tests' later requests already find
        // one in AppPrefs.
        AppPrefs.setSessionId(DetailServer.<AuthResponse>call(AuthRequest::new).sessionId);
        return server;
    }

    /** A user signed in with the code that the server sent to the phone, saved as a login saves it. */
    static UserInfo signIn(String mobile) throws Exception {
        // AccountServer keeps its own server field, so setting it on every call keeps signIn on
        // this test's server and off one left by an earlier test.
        AccountServer.server = server;
        return AccountServer.signIn(mobile);
    }

    /** Runs the main thread until done holds (15 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AccountServer.idleUntil(done);
    }

    /**
     * Uploads the analytics events that the test's screens logged, so that none is left queued for
     * a later test.
     */
    static void flushLogs() throws InterruptedException {
        // The count is taken before the flush. The loop ends once the server's log count differs
        // from it, or after 3000 ms, so a flush with nothing to upload costs about three seconds.
        int before = server.state.logs().size();
        Analytics.getInstance().flush();
        long end = System.currentTimeMillis() + 3000;
        while (server.state.logs().size() == before && System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted by the upload, and the 10 ms sleep
            // gives other threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the next click through the screens' double-click guard. */
    static void nextClick() {
        AccountServer.nextClick();
    }

    /**
     * Builds the request from the listener and returns the parsed reply on the test thread. T is
     * fixed by the caller, as in DetailServer.<AuthResponse>call.
     */
    static <T extends UUNetworkResponse> T call(Function<ResponseListener<T>, Request<T>> make)
            throws InterruptedException {
        return AccountServer.call(make);
    }

    private DetailServer() {
    }
}

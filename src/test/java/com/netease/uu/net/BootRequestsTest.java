/*
 * Sends the app's boot requests for auth, config and setup through the RequestManager queue to a
 * StubServer, and checks which ApiCallback branch each reply reaches and what the parsed responses
 * hold. Outcome records the branch reached, and send queues a request then idles the main looper
 * until a branch is filled or 15 s pass. The tests chain the requests as the app does, storing the
 * session id from the auth reply in AppPrefs before config and setup are sent. The other tests
 * replace the setup route or the uu.server address and put them back in finally blocks, so later
 * tests see the defaults.
 */
package com.netease.uu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.request.ConfigRequest;
import com.netease.uu.utils.AppPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import client.common.app.callback.ApiCallback;
import common.kit.app.request.SetupRequest;
import stub.server.StubServer;
import stub.server.paths.SetupPath;

/**
 * The boot requests against the stand-in server, through the app's queue, request classes and
 * response classes, as SplashFragment and MainFragment send them.
 */
@RunWith(RobolectricTestRunner.class)
public class BootRequestsTest {

    /** Records which branch of the caller's callback a reply reached. */
    static class Outcome<T extends UUNetworkResponse> extends ApiCallback<T> {
        /**
         * Only the field of the branch that ran is set; the other two stay null.
         */
        T success;
        FailureResponse<T> failure;
        VolleyError error;

        @Override
        public void onSuccess(T response) { success = response; }

        @Override
        public boolean onFailure(FailureResponse<T> failure) { this.failure = failure; return false; }

        @Override
        public void onError(VolleyError error) { this.error = error; }

        /**
         * True once any branch has run, which is what send waits for.
         */
        boolean done() { return success != null || failure != null || error != null; }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once for the whole class, before any test sends a request.
        StubServer.startForTests();
    }

    private static <T extends UUNetworkResponse> Outcome<T> send(Request<T> request, Outcome<T> outcome) throws InterruptedException {
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(request);
        // A wall-clock deadline of 15 s, since replies come from real network threads.
        long end = System.currentTimeMillis() + 15000;
        while (!outcome.done() && System.currentTimeMillis() < end) {
            // Idling the main looper lets the queue deliver a finished reply to the callback.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout fails with "no reply" rather than returning an empty Outcome.
        assertTrue("no reply", outcome.done());
        return outcome;
    }

    @Test
    public void bootLogsInThenLoadsConfigAndSetup() throws Exception {
        Outcome<AuthResponse> auth = new Outcome<>();
        send(new AuthRequest(auth), auth);
        assertNotNull(auth.success);
        assertFalse(auth.success.account.isEmpty());
        // Config and setup need this session; the last test shows config being refused without it.
        AppPrefs.setSessionId(auth.success.sessionId);

        Outcome<ConfigResponse> config = new Outcome<>();
        send(new ConfigRequest(config), config);
        assertNotNull(config.success);
        // Values the server's config reply carries: a load threshold of 0.8 and three tabs.
        assertEquals(0.8f, config.success.config.loadThreshold, 0.001f);
        assertEquals(3, config.success.tabs.size());

        Outcome<SetupResponse> setup = new Outcome<>();
        send(new SetupRequest(setup), setup);
        assertNotNull(setup.success);
        assertEquals("127.0.0.1", setup.success.serverIP);
        assertEquals(4, setup.success.networkLevels.size());
    }

    @Test
    public void setupWithoutGrayscaleSwitchesIsStillTaken() throws Exception {
        Outcome<AuthResponse> auth = new Outcome<>();
        send(new AuthRequest(auth), auth);
        AppPrefs.setSessionId(auth.success.sessionId);
        // A server that sends no "grayscale_switch" section at all.
        StubServer server = StubServer.startForTests();
        // The route builds the normal setup reply through SetupPath, then removes only the
        // grayscale_switch section.
        server.route("GET", "/api/setup", call -> {
            JsonObject setup = new SetupPath().handle(call);
            setup.remove("grayscale_switch");
            return setup;
        });
        try {
            Outcome<SetupResponse> setup = new Outcome<>();
            send(new SetupRequest(setup), setup);
            assertNotNull(setup.success);
            // A missing section must parse to an empty collection: a null here would throw on
            // isEmpty.
            assertTrue(setup.success.grayScaleSwitch.isEmpty());
            assertEquals(4, setup.success.networkLevels.size());
        } finally {
            // Put back in finally so a failed assertion cannot leave the changed route for later
            // tests.
            server.route("GET", "/api/setup", new SetupPath());
        }
    }

    @Test
    public void failedRepliesReachTheFailureBranches() throws Exception {
        // Without the device login the server answers "auth required": onFailure gets its status.
        Outcome<ConfigResponse> refused = new Outcome<>();
        send(new ConfigRequest(refused), refused);
        assertNotNull(refused.failure);
        assertEquals(UUNetworkResponse.Status.AUTH_REQUIRED, refused.failure.status);

        // With no server at the configured address, onError gets the network error.
        int closedPort;
        // Binding to port 0 gets a free port; closing the socket right away leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Kept so the address can be put back in the finally block.
        String server = System.getProperty("uu.server");
        // Requests now go to the closed port, so the connection fails and onError must run.
        System.setProperty("uu.server", "http://127.0.0.1:" + closedPort);
        try {
            Outcome<ConfigResponse> down = new Outcome<>();
            send(new ConfigRequest(down), down);
            assertNotNull(down.error);
        } finally {
            System.setProperty("uu.server", server);
        }
    }
}

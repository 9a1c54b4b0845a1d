/*
 * Helpers shared by the settings tests around the StubServer. start() launches the server and runs
 * an AuthRequest through the app's RequestManager, then saves the session id it returns so later
 * requests belong to this device. device() looks the device up by that saved session, so start()
 * must run before device() or signIn(). signIn() puts an account's user JSON on the device on the
 * server and the matching UserInfo in UserManager, keeping both sides in step.
 */
package com.netease.uu.settings;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.State;
import stub.server.StubServer;
import we.GsonHelper;

/**
 * The settings tests' side of the stand-in server: it runs, this device has its session (as the
 * boot's device login leaves it), a user can be signed in, and the main thread runs until a reply.
 */
final class SettingsServer {
    /**
     * The single running server; it is static so that device() and the tests can reach its state
     * after start() returns.
     */
    static StubServer server;

    /**
     * The request's outcome is kept in a one-element array that the callback fills; any error
     * becomes an AssertionError, and idleUntil drives the main thread until a response arrives.
     */
    static StubServer start() throws Exception {
        server = StubServer.startForTests();
        AuthResponse[] auth = new AuthResponse[1];
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(new AuthRequest(new ResponseListener<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse response) {
                auth[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        }));
        idleUntil(() -> auth[0] != null);
        AppPrefs.setSessionId(auth[0].sessionId);
        return server;
    }

    /**
     * Returns the server's device record for the session saved by start(); replacing its user
     * field changes what the server answers for this device.
     */
    static State.Device device() {
        return server.state.deviceOfSession(AppPrefs.getSessionId());
    }

    /** Signs a user in on this device (the server's account of that phone), saved as a login does. */
    static UserInfo signIn(String mobile) {
        // The user JSON comes from the server's own account record for that number, so the app's
        // copy and the server's copy are the same data.
        JsonObject user = server.state.accounts.mobileUser("86", mobile);
        device().user = user;
        UserInfo info = new GsonHelper().fromJson(user, UserInfo.class);
        UserManager.getInstance().setUserInfo(info);
        return info;
    }

    /**
     * Delegates to the test application's idleUntil, which runs the main thread until the
     * condition holds.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /** Lets the next tap through the screens' double-tap guard. */
    static void nextClick() {
        // One second of simulated clock time is enough for the next tap on the same view to be
        // taken.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private SettingsServer() {
    }
}

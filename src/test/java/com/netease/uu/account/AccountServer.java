package com.netease.uu.account;

import static org.junit.Assert.assertNotNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import common.kit.app.request.SetupRequest;
import request.PhoneCodeIgnorePermissionRequest;
import request.PhoneVerifyRequest;
import stub.server.StubServer;

/**
 * The account tests' side of the stand-in server: it runs, this device is logged in as the boot
 * logs it in, and the tests wait on the main thread for replies.
 */
public final class AccountServer {
    /**
     * Set by start and read by signIn; all tests in the JVM share it, so each test calls start
     * again.
     */
    public static StubServer server;

    /** The server, with this device's session and setup (as the boot leaves them), nobody signed in. */
    static StubServer start() throws Exception {
        server = StubServer.startForTests();
        // Replies to requests of earlier tests would reach their screens in this test.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).requestQueue.cancelAll(request -> true);
        // Authorizes first, since the setup request below needs the session id saved in the prefs.
        String session = AccountServer.<AuthResponse>call(AuthRequest::new).sessionId;
        AppPrefs.setSessionId(session);
        // Clears any user the server ties to this session, so each test starts signed out.
        server.state.deviceOfSession(session).user = null;
        // The setup reply is saved as the boot saves it, so screens that read the setup from the
        // prefs find it.
        AppPrefs.saveSetupResponse(AccountServer.<SetupResponse>call(SetupRequest::new));
        return server;
    }

    /** A user signed in with the code that the server sent to the phone, saved as a login saves it. */
    public static UserInfo signIn(String mobile) throws Exception {
        // Requests a code for country code 86 and this number; the code itself is read from the
        // server's state, not from the reply.
        AccountServer.<CodeResponse>call(listener -> new PhoneCodeIgnorePermissionRequest("86", mobile, 0, 0, 1, listener));
        String code = server.state.accounts.sentCode("86", mobile);
        // If the code does not verify, the request fails and call's assertion fails the test.
        UserInfo user = AccountServer.<UserInfoResponse>call(
                listener -> new PhoneVerifyRequest("86", mobile, code, "test", listener)).userInfo;
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /** Lets the next click through the screens' double-click guard. */
    public static void nextClick() {
        // Moves the device clock on by one second between two taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    public static <T extends UUNetworkResponse> T call(Function<ResponseListener<T>, Request<T>> make)
            throws InterruptedException {
        // reply[0] holds the response and reply[1] the failure status or the network error; it is
        // an array so that the anonymous listener can write to it.
        final Object[] reply = new Object[2];
        Request<T> request = make.apply(new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                reply[0] = response;
            }

            @Override
            public boolean onFailure(FailureResponse<T> failure) {
                // Keeps the status, so the assertion message below names it.
                reply[1] = failure.status;
                return true;
            }

            @Override
            public void onError(VolleyError error) {
                reply[1] = error;
            }
        });
        // Sends the request on the app's shared queue, the same route the screens use.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(request);
        // Waits until either slot is filled; if no reply ever comes, idleUntil fails the test
        // after 30 s.
        idleUntil(() -> reply[0] != null || reply[1] != null);
        // With no response, the test fails and the message is the failure status or the error
        // text.
        assertNotNull(String.valueOf(reply[1]), reply[0]);
        @SuppressWarnings("unchecked") T value = (T) reply[0];
        return value;
    }

    private AccountServer() {
    }
}

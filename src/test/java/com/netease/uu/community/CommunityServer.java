/*
 * Shared static helpers for the community tests' server session. start launches a StubServer and
 * runs an AuthRequest so that AppPrefs holds a session id. signIn and signOut attach or clear a
 * user on the server's device record for that session, and mirror the change in UserManager. call
 * wraps a request in a listener that records whichever branch fires, queues it on the app's
 * RequestManager, and idles the main thread until a branch has fired. start must run first,
 * because the other helpers read the static server and the saved session id.
 */
package com.netease.uu.community;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stub.server.State;
import stub.server.StubServer;
import we.GsonHelper;

/**
 * The community tests' side of the stand-in server: it runs, this device has its session (as the
 * boot's device login leaves it), a user can be signed in on it, and replies are awaited on the
 * main thread.
 */
final class CommunityServer {
    /**
     * Set by start, and replaced each time start runs, for example from each test class's setUp.
     */
    static StubServer server;

    static StubServer start() throws Exception {
        server = StubServer.startForTests();
        // AuthRequest::new is the request constructor taking the recording listener. The session
        // it returns identifies this device on the server.
        Reply<AuthResponse> auth = call(AuthRequest::new);
        AppPrefs.setSessionId(auth.success.sessionId);
        return server;
    }

    /** Signs a user in on this device (the server's account of that phone) and saves it as a login does. */
    static UserInfo signIn(String mobile) {
        // The device record is looked up by the session id that start saved, so signing in before
        // start fails because server is still null.
        State.Device device = server.state.deviceOfSession(AppPrefs.getSessionId());
        JsonObject user = server.state.accounts.mobileUser("86", mobile);
        device.user = user;
        // The client's UserInfo is parsed from the same JSON the server holds, so ids and
        // nicknames agree on both sides.
        UserInfo info = new GsonHelper().fromJson(user, UserInfo.class);
        UserManager.getInstance().setUserInfo(info);
        return info;
    }

    static void signOut() {
        server.state.deviceOfSession(AppPrefs.getSessionId()).user = null;
        UserManager.getInstance().clearUserInfo();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /** Which branch of its listener a reply reached. */
    static class Reply<T extends UUNetworkResponse> {
        T success;
        FailureResponse<T> failure;
        VolleyError error;

        /**
         * True once any listener branch has set its field.
         */
        boolean done() {
            return success != null || failure != null || error != null;
        }
    }

    static <T extends UUNetworkResponse> Reply<T> call(Function<ResponseListener<T>, Request<T>> make)
            throws InterruptedException {
        Reply<T> reply = new Reply<>();
        Request<T> request = make.apply(new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                reply.success = response;
            }

            @Override
            public boolean onFailure(FailureResponse<T> failure) {
                reply.failure = failure;
                return true;
            }

            @Override
            public void onError(VolleyError error) {
                reply.error = error;
            }
        });
        // The request goes on the application's RequestManager queue, the same one the app's own
        // requests use.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(request);
        // Blocks by idling until done reports that a branch fired, then returns the reply with
        // that one field set.
        idleUntil(reply::done);
        return reply;
    }

    private CommunityServer() {
    }
}

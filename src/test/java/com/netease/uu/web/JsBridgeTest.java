/*
 * Runs the web bridge calls that reach the app's server against StubServer. Before each test, a
 * device login goes through Volley's RequestManager queue, and its session id is stored in
 * AppPrefs before any page opens. Each test opens a page with WebPageTest's helpers and sends a
 * bridge message as a JavaScript alert. It then waits until the page's last loaded URL is a
 * javascript: call of the named callback, and checks the callback_id and payload in it.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The JS bridge's calls that go to the app's server (the stand-in server): a page's alert
 * reaches its handler, and the page's callback gets the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Before
    public void deviceLogin() throws Exception {
        // The server must be up before the login request below is queued.
        StubServer.startForTests();
        // A one-element array lets the anonymous listener hand the response out, since a local
        // captured by an inner class must be effectively final.
        AuthResponse[] auth = new AuthResponse[1];
        Request<AuthResponse> request = new AuthRequest(new ResponseListener<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse response) {
                auth[0] = response;
            }
        });
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(request);
        // Volley answers asynchronously, so the test idles until the listener has stored the
        // response; auth[0] is read only after that.
        idleUntil(() -> auth[0] != null);
        AppPrefs.setSessionId(auth[0].sessionId);
    }

    /**
     * Delegates to the application's shared idleUntil, so every web test waits the same way.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /**
     * Waits until the last loaded URL begins with "javascript:", the function name and "(", then
     * returns it; for example, function "nf" matches "javascript:nf({...})". String.valueOf turns
     * a null (nothing loaded yet) into "null", so the check never throws while waiting.
     */
    static String awaitJs(WebViewActivity page, String function) throws InterruptedException {
        idleUntil(() -> String.valueOf(WebPageTest.lastJs(page.webViewFragment)).startsWith("javascript:" + function + "("));
        return WebPageTest.lastJs(page.webViewFragment);
    }

    @Test
    public void newFeedbackIsSentThenListed() throws Exception {
        WebViewActivity page = WebPageTest.open(WebPageTest.launched("", "https://www.example/help"));
        // The answer must echo callback_id 7 and report success. The get_feedback_list call that
        // follows must then list the content just sent, so the test relies on the server keeping
        // what was sent between the two calls.
        WebPageTest.alert(page.webViewFragment, "{\"method\":\"new_feedback\",\"data\":{\"feedback_id\":\"0\","
                + "\"content\":\"网页打不开\",\"type\":\"network\",\"contact\":\"13800000000\",\"images\":[],\"extra\":{\"gid\":\"g1\"},"
                + "\"callback\":\"nf\",\"callback_id\":\"7\"}}");
        String sent = awaitJs(page, "nf");
        assertTrue(sent, sent.contains("\"callback_id\":\"7\"") && sent.contains("\"success\":true"));

        WebPageTest.alert(page.webViewFragment, "{\"method\":\"get_feedback_list\",\"data\":{\"callback\":\"fl\",\"callback_id\":\"8\"}}");
        String list = awaitJs(page, "fl");
        assertTrue(list, list.contains("\"callback_id\":\"8\"") && list.contains("网页打不开"));
    }

    @Test
    public void serverRequestsOfWhitelistedPagesOnly() throws Exception {
        // Saved before either page opens, so both pages see the same stored setup.
        WebPageTest.saveSetup();
        String call = "{\"method\":\"api_bridge_request\",\"data\":{\"path\":\"/api/account/info\",\"method\":\"GET\","
                + "\"callback\":\"ab\",\"callback_id\":\"3\"}}";
        WebViewActivity other = WebPageTest.open(WebPageTest.launched("", "https://other.example/page"));
        WebPageTest.alert(other.webViewFragment, call);
        // A refused call has no callback to wait for, so the test sleeps a fixed 300 ms and idles
        // once. It then checks that the last load is still the https page, meaning no javascript:
        // answer was loaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WebPageTest.lastJs(other.webViewFragment), WebPageTest.lastJs(other.webViewFragment).startsWith("https://"));

        // The same call from a page at the app's own web URL must be forwarded, and its answer,
        // carrying status ok, must go to callback ab with callback_id 3.
        WebViewActivity own = WebPageTest.open(WebPageTest.launched("", UrlConfig.getWebUrl("/help")));
        WebPageTest.alert(own.webViewFragment, call);
        String answer = awaitJs(own, "ab");
        assertTrue(answer, answer.contains("\"callback_id\":\"3\"") && answer.contains("status") && answer.contains("ok"));
    }
}

/*
 * Builds WebViewActivity from the intent that WebViewActivity.launch starts, then drives its
 * fragment's WebView the way the page would. Bridge calls arrive as JSON in the text of a
 * JavaScript alert passed to the chrome client, and replies are read back as the last javascript:
 * URL loaded. Link handling is checked by calling the WebView client's shouldOverrideUrlLoading
 * directly, then reading started activities and toasts.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.HostConfig;
import com.netease.uu.fragment.WebViewFragment;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import we.GsonHelper;

/**
 * A web page of the app opened as its screens open one (WebViewActivity.launch), and what
 * the page's JS bridge answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static WebViewActivity open(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs posted main-looper work so the page's load and title are in place before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static Intent launched(String title, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.launch(from, title, url);
        // launch returns nothing, so the intent it started is taken from the plain activity's
        // shadow.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The page's alert(message), as WebView hands it to the page's chrome client. */
    static boolean alert(WebViewFragment fragment, String message) {
        WebView webView = fragment.getWebView();
        // The receiver ignores completion, so whether the alert is confirmed or cancelled does not
        // matter here.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        // Returns the chrome client's result: true means it took the alert, here as a bridge call
        // rather than a dialog.
        return shadowOf(webView).getWebChromeClient().onJsAlert(webView, webView.getUrl(), message, result);
    }

    /** The stand-in server's setup, kept as the app keeps it after its setup request. */
    static SetupResponse saveSetup() throws Exception {
        // Reads setup.json relative to the working directory, then adds status ok and server_ip so
        // GsonHelper parses it as a successful setup reply.
        JsonObject reply = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/setup.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        reply.addProperty("status", "ok");
        reply.addProperty("server_ip", "127.0.0.1");
        SetupResponse setup = new GsonHelper().fromJson(reply, SetupResponse.class);
        AppPrefs.saveSetupResponse(setup);
        return setup;
    }

    static String lastJs(WebViewFragment fragment) {
        // The shadow records each loadUrl argument, so after a bridge reply this is the
        // javascript: URL that calls back into the page.
        return shadowOf(fragment.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsItsUrlUnderItsTitle() {
        WebViewActivity page = open(launched("帮助中心", "https://www.example/help"));
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.example/help", lastJs(page.webViewFragment));
    }

    @Test
    public void emptyUrlClosesThePage() {
        // An empty URL makes the page toast param_error_reboot and finish at once.
        WebViewActivity page = open(launched("", ""));
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.param_error_reboot), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeAnswersWhetherAnAppIsInstalled() {
        WebViewActivity page = open(launched("", "https://www.example/vip"));
        assertTrue(alert(page.webViewFragment,
                "{\"method\":\"check_app_installed\",\"data\":{\"app\":\"com.tencent.mm\",\"callback\":\"cb\",\"callback_id\":\"1\"}}"));
        // The reply calls the named callback cb with the same callback_id 1 and installed false,
        // since the test environment has no such package.
        assertEquals("javascript:cb({\"callback_id\":\"1\",\"result\":{\"app\":\"com.tencent.mm\",\"installed\":false}})",
                lastJs(page.webViewFragment));
    }

    @Test
    public void joiningAGroupOpensQQOrElseCopiesTheGroupNumber() {
        WebViewActivity page = open(launched("", "https://www.example/group"));
        String join = "{\"method\":\"join_qqgroup\",\"data\":{\"key\":\"Ab_1\",\"group_id\":\"123456\"}}";
        assertTrue(alert(page.webViewFragment, join));
        // The link opened ends with the key Ab_1 URL-encoded as k%3DAb_1, %3D being the equals
        // sign.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("k%3DAb_1"));

        // No app here takes QQ's link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an activity start that nothing resolves fails, so the same join
        // falls back to copying group_id 123456 to the clipboard.
        assertTrue(alert(page.webViewFragment, join));
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksLeaveThePageByTheirKind() {
        WebViewActivity page = open(launched("", "https://www.example/help"));
        WebView webView = page.webViewFragment.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The app's own link opens its page of the home screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "uu://boost_list"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("boost_list", false));
        // One it doesn't know, and an intent: link that nothing here opens, are refused with a toast.
        assertTrue(client.shouldOverrideUrlLoading(webView, "uu://nowhere"));
        assertEquals(page.getString(R.string.not_support_url), ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the next assertion sees only the intent link's toast.
        ShadowToast.reset();
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://x#Intent;action=no.such.ACTION;end"));
        assertEquals(page.getString(R.string.not_support_url), ShadowToast.getTextOfLatestToast());
        // Neither refused link started an activity.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // The app's own web host stays inside the page.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://" + HostConfig.getWebHost() + "/a"));
    }
}

/*
 * Starts RegisterGoogleAccountActivity through Companion.start from a plain activity, then calls
 * the page's "mm" JavaScript interface by reflection, as the page's script would. One test checks
 * the loaded URL, the user agent's added suffix, and the toast and close on account creation. The
 * other checks that getAndroidId answers only while the WebView's current URL is on the sign-up
 * page's origin.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.uu.activity.RegisterGoogleAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The Google account sign-up page with its "mm" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAccountPageTest {

    @Test
    public void accountCreatedToastsAndCloses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterGoogleAccountActivity.Companion.start(from, "https://accounts.example/signup");
        Intent started = shadowOf(from).getNextStartedActivity();
        RegisterGoogleAccountActivity page = Robolectric.buildActivity(RegisterGoogleAccountActivity.class, started).setup().get();
        WebView webView = page.webView;
        assertEquals("https://accounts.example/signup", shadowOf(webView).getLastLoadedUrl());
        // The page keeps the default user agent and appends a fixed suffix to it.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" MinuteMaid"));

        // The bridge's class is not visible to the test, so its methods are found by name and
        // called through reflection.
        Object bridge = shadowOf(webView).getJavascriptInterface("mm");
        Method created = bridge.getClass().getMethod("setNewAccountCreated");
        // This call alone makes the page show the success toast and finish.
        created.invoke(bridge);

        assertEquals("谷歌帐号创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyTheSignUpPagesOriginGetsTheDeviceId() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterGoogleAccountActivity.Companion.start(from, "https://accounts.example/signup");
        RegisterGoogleAccountActivity page = Robolectric.buildActivity(RegisterGoogleAccountActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf(page.webView).getJavascriptInterface("mm");
        Method androidId = bridge.getClass().getMethod("getAndroidId");
        // A different path on the same origin still gets a non-null id, while the other host's
        // page gets null, so the check follows the WebView's current URL, which each loadUrl
        // changes.
        page.webView.loadUrl("https://accounts.example/signup/step2");
        assertNotNull(androidId.invoke(bridge));

        page.webView.loadUrl("https://elsewhere.example/");
        assertNull(androidId.invoke(bridge));
    }
}

package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.netease.ps.network.NetworkManager;
import com.netease.ps.network.webview.ProxyWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;

import ff.ProxyWebViewClient;
import stub.server.StubServer;
import ze.ProxyConfig;

/**
 * A web view of the app goes through the app's local proxy on this machine
 * (NetworkManager); a host whose TLS failed goes to its direct IP from the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxiedWebViewTest {

    /**
     * The uu.direct_ips property and NetworkManager.INSTANCE outlive a test, so without this a
     * later test would find stub.test already switched.
     */
    @After
    public void clearSettings() {
        System.clearProperty("uu.direct_ips");
        NetworkManager.INSTANCE.removeCachedHost("stub.test");
    }

    /**
     * Returns the status code of a request sent through NetworkManager.sProxy. Reading the input
     * stream makes the request happen, and HttpURLConnection throws an IOException there on an
     * error status. disconnect runs in every case.
     */
    private static int get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(NetworkManager.sProxy);
        try (InputStream in = connection.getInputStream()) {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void webViewGoesThroughTheLocalProxyAndTlsFailureSwitchesToTheDirectIp() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyWebView webView = new ProxyWebView(page, null);
        // The shadow then reports a ProxyWebViewClient rather than this plain client, so any
        // client set is expected to be replaced or wrapped.
        webView.setWebViewClient(new WebViewClient());

        assertTrue(shadowOf(webView).getWebViewClient() instanceof ProxyWebViewClient);
        assertEquals("127.0.0.1", ProxyConfig.host);
        assertEquals(NetworkManager.INSTANCE.getProxyPort(), ProxyConfig.port);
        assertEquals(String.valueOf(ProxyConfig.port), System.getProperty("http.proxyPort"));

        StubServer server = StubServer.startForTests();
        int port = new URL(server.url()).getPort();
        // A plain loopback request through the proxy must reach the server before the direct-IP
        // path is tried.
        assertEquals(200, get("http://127.0.0.1:" + port + "/api/config"));

        // stub.test has no address: it is reached only once it switches to its IP.
        System.setProperty("uu.direct_ips", "stub.test=127.0.0.1");
        // Setting the property alone does not switch the host. Only the SSLHandshakeException
        // reported through onVolleyError does, as the false-then-true checks show.
        assertFalse(NetworkManager.INSTANCE.shouldUseDirectIp("stub.test"));
        NetworkManager.INSTANCE.onVolleyError("https://stub.test/api/config", new SSLHandshakeException("bad certificate"));
        assertTrue(NetworkManager.INSTANCE.shouldUseDirectIp("stub.test"));
        assertEquals(200, get("http://stub.test:" + port + "/api/config"));
        // The switch also leaves an entry for the host in NetworkConfig's host cache, which
        // clearSettings removes.
        assertNotNull(com.netease.ps.network.config.NetworkConfig.Companion.getHostCache().get("stub.test"));
    }
}

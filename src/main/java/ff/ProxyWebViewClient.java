/*
 * Wraps another WebViewClient: every callback it overrides returns or does exactly what the
 * wrapped client does, with one extra step for TLS errors. Callbacks it does not override get the
 * WebViewClient defaults, not the wrapped client's.
 */
package ff;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.ps.network.NetworkManager;

import javax.net.ssl.SSLHandshakeException;

/**
 * The client that a proxied web view (ProxyWebView) runs: it hands every call to the page's own
 * client, and tells NetworkManager of a page whose TLS failed (its host may then go to a direct IP).
 */
public class ProxyWebViewClient extends WebViewClient {
    /**
     * Set once; every forwarded call goes to it, so it must not be null.
     */
    public final WebViewClient client;

    public ProxyWebViewClient(WebViewClient client) {
        this.client = client;
    }

    /**
     * Both the String and the request forms of each callback are forwarded, since a WebView calls
     * one or the other depending on the platform level.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return client.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return client.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        client.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reporting runs first and any exception it throws is caught, so the wrapped client always
        // gets the error and decides through handler whether to proceed or cancel.
        try {
            // The failure is described as an SSLHandshakeException built from the error's text,
            // keyed by the page's URL.
            NetworkManager.INSTANCE.onVolleyError(error.getUrl(), new SSLHandshakeException(error.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.onReceivedSslError(view, handler, error);
    }
}

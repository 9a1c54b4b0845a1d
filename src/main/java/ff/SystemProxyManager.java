/*
 * Holds only static state: the four saved property values and the port last applied. trySetProxy
 * reports by its result whether the WebView override took; setSystemProxy changes JVM-wide
 * properties that every HTTP client reading them will see.
 */
package ff;

import android.util.Log;

import java.util.concurrent.Executors;

/**
 * The web views' proxy when WebView's PROXY_OVERRIDE is not there at first: trySetProxy asks the
 * WebView again through androidx.webkit (a WebView that loaded later may have it); otherwise
 * ProxyWebView falls back to the http(s).proxyHost/Port system properties, keeping the earlier
 * values in saved*. applyProxy records the port in use.
 */
public class SystemProxyManager {
    public static String savedHttpHost;
    public static String savedHttpPort;
    public static String savedHttpsHost;
    public static String savedHttpsPort;
    /**
     * -1 until applyProxy is called; volatile, so readers on other threads see the latest port.
     */
    public static volatile int appliedPort = -1;

    public static boolean trySetProxy(String host, int port) {
        try {
            // Without the feature the call returns false before touching the controller.
            if (!androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.PROXY_OVERRIDE)) {
                return false;
            }
            androidx.webkit.ProxyController.getInstance().setProxyOverride(
                    new androidx.webkit.ProxyConfig.Builder().addProxyRule("http://" + host + ":" + port).build(),
                    Executors.newSingleThreadExecutor(), () -> Log.i("WebkitProxy", "proxy override: " + host + ":" + port));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The system-property proxy: the earlier values saved, both schemes pointed at host:port.
     */
    public static void setSystemProxy(String host, int port) {
        // The old values are read before any are overwritten; a property that was unset is saved
        // as null.
        savedHttpHost = System.getProperty("http.proxyHost");
        savedHttpPort = System.getProperty("http.proxyPort");
        savedHttpsHost = System.getProperty("https.proxyHost");
        savedHttpsPort = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    public static void applyProxy(int port) {
        appliedPort = port;
    }
}

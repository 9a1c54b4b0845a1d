/*
 * Keeps one static flag shared by all callers; it is set on the first successful configure and
 * never cleared here.
 */
package core.shared.app.web.proxy;

import ff.SystemProxyManager;
import ze.ProxyConfig;

/**
 * Points the app's web views at the boost's proxy (when web pages are boosted): configure sets it,
 * through WebView's proxy override or else the system-property proxy; isConfigured tells whether
 * that was done.
 */
public class ProxyHelper {
    private static volatile boolean configured;

    public static boolean isConfigured() {
        return configured;
    }

    public static boolean configure(String ip, int port) {
        // A null ip, or a port of 0 or less, returns false without touching ProxyConfig or the
        // flag.
        if (ip == null || port <= 0) {
            return false;
        }
        ProxyConfig.host = ip;
        ProxyConfig.port = port;
        if (!SystemProxyManager.trySetProxy(ip, port)) {
            SystemProxyManager.setSystemProxy(ip, port);
        }
        SystemProxyManager.applyProxy(port);
        configured = true;
        return true;
    }
}

/*
 * Holds the local proxy's host and port in static fields, filled once by the static initializer
 * when the class is first used. The initializer starts NetworkManager and copies the proxy address
 * only if a host came back, so after a failed start host stays null and port stays 0.
 */
package ze;

import com.netease.nis.basesdk.Logger;
import com.netease.ps.network.NetworkManager;
import com.netease.ps.network.callback.NetworkListener;
import com.netease.ps.network.config.NetworkConfig;
import com.netease.uu.utils.BuildUtils;

/**
 * Where the app's web views (ProxyWebView) send their traffic: the app's local proxy on this
 * machine (NetworkManager's), started when this is first read; host stays null when it could not
 * start. ProxyHelper points them elsewhere (the boost's proxy). listener hears when the web views'
 * proxy could not be set.
 */
public class ProxyConfig {

    public interface ProxyErrorListener {
        void onProxyError(String message);
    }

    /**
     * These fields are volatile, so a value written by any thread is seen by readers on other
     * threads.
     */
    public static volatile String host;
    public static volatile int port;
    public static boolean debug = BuildUtils.isDebug();
    /**
     * The default reaction is to log the message; another listener can be assigned in its place.
     */
    public static ProxyErrorListener listener = message -> Logger.error("WebkitProxy", message);

    static {
        NetworkManager manager = NetworkManager.INSTANCE;
        manager.init(new NetworkConfig(), true, new NetworkListener() {
        });
        // Host and port are copied together only on success, so a reader should test host for null
        // before using port.
        if (manager.getProxyHost() != null) {
            host = manager.getProxyHost();
            port = manager.getProxyPort();
        }
    }
}

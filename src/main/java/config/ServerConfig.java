/*
 * Lazily resolves the API host to an address once and caches it in a static volatile field.
 */
package config;

import android.net.Uri;

import com.netease.uu.core.UrlConfig;

import java.net.InetAddress;

/**
 * The address of the app's own server (the host of UrlConfig's API base), which the tunnel always
 * sends direct. Resolved once; "" when it cannot be resolved.
 */
public final class ServerConfig {
    private static volatile String serverIp;

    private ServerConfig() {
    }

    public static String getServerIp() {
        if (serverIp == null) {
            // Any failure, or a URL without a host, caches "" as well, so no later call retries;
            // the first call does a DNS lookup and may block.
            String ip = "";
            try {
                String host = Uri.parse(UrlConfig.getApiUrl("")).getHost();
                if (host != null) {
                    ip = InetAddress.getByName(host).getHostAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            serverIp = ip;
        }
        return serverIp;
    }
}

/*
 * Each instance getter reads its setting fresh on every call, from a system property or the app
 * context, so a changed property takes effect at the next read. The static warnMobileNetwork flag
 * and the Companion host cache are shared by the whole process instead.
 */
package com.netease.ps.network.config;

import android.content.Context;

import com.netease.ps.network.proxy.ProxyServer;
import com.netease.uu.utils.AppContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network settings of the app. warnMobileNetwork: ask before boosting over mobile data (set while
 * the phone is on a cellular network; the boost screen then asks once).
 *
 * The framework's network (NetworkManager) reads the rest, from settings (system properties):
 * uu.direct_ips, the direct IPs of hosts ("host=ip1,ip2;host2=ip3") that a host whose TLS fails
 * switches to; uu.direct_ip=true sends those hosts to their IPs at once; uu.network.init_url, the
 * URL that is asked each time the app comes to the foreground (none when unset). Its local proxy
 * listens on this machine.
 */
public class NetworkConfig {
    /**
     * volatile, so a write on one thread is seen on another without locking.
     */
    public static volatile boolean warnMobileNetwork;

    public Context context() {
        return AppContext.getContext();
    }

    public String initUrl() {
        return System.getProperty("uu.network.init_url");
    }

    public boolean isDirectIpEnabled() {
        // parseBoolean gives false for null or any text other than "true" (any case), so the
        // feature is off unless the property is set.
        return Boolean.parseBoolean(System.getProperty("uu.direct_ip"));
    }

    public Map<String, List<String>> directIps() {
        // The empty default makes split yield one empty entry, which the length check below drops,
        // so an unset property gives an empty map.
        String setting = System.getProperty("uu.direct_ips", "");
        Map<String, List<String>> ips = new HashMap<>();
        for (String entry : setting.split(";")) {
            String[] hostIps = entry.split("=", 2);
            if (hostIps.length == 2 && !hostIps[0].trim().isEmpty()) {
                ips.put(hostIps[0].trim(), Arrays.asList(hostIps[1].trim().split("\\s*,\\s*")));
            }
        }
        return Collections.unmodifiableMap(ips);
    }

    public ProxyServer createProxyServer() {
        return new ProxyServer();
    }

    /**
     * The hosts that have switched to a direct IP, with that IP.
     */
    public static class Companion {
        private static final Map<String, String> HOST_CACHE = new ConcurrentHashMap<>();

        public static Map<String, String> getHostCache() {
            return HOST_CACHE;
        }
    }
}

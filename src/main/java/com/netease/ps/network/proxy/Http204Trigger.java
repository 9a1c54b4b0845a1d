/*
 * Each call starts a new named thread and returns at once. The status code or failure is only
 * logged and is never returned to the caller.
 */
package com.netease.ps.network.proxy;

import com.netease.nis.basesdk.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The "is the network through" request that NetworkManager sends each time the app comes to the
 * foreground: a GET of the configured URL on a background thread, which answers 204 when it is.
 */
public class Http204Trigger {
    public static void trigger(String url) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Five-second connect and read limits keep the thread from hanging on a dead
                // network.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int code = connection.getResponseCode();
                Logger.info("NetworkManager", "204 request: " + code);
            } catch (IOException e) {
                Logger.warn("NetworkManager", "204 request failed: " + e);
            } finally {
                // disconnect in finally releases the connection whether the request answered or
                // threw.
                if (connection != null) connection.disconnect();
            }
        }, "http-204").start();
    }
}

package com.netease.uu.vpn2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.uu.vpn.ProxyManage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the native tunnel ("divider") and its JNI library, a device-level part that can't
 * run here. startVPN reports the tunnel as running (ProxyManage.dividerRunning), as the library does
 * once it reads the VPN interface, then blocks until stopVPN and reports the end
 * (ProxyManage.terminate). It moves no packets: the routing callbacks of ProxyManage (getProxyInfo,
 * checkProxy, dnsResolved, getSNIIP, onTproxy*, ...) are called by whoever plays the tunnel, such as
 * a test. startMainLink logs in on the proxy node's control link, here a POST of the account to
 * http://ip:port/mainlink, and returns the node's code (0 ok, else its refusal; -1 when the node
 * can't be reached).
 */
public final class JniKt {
    private static final Object lock = new Object();
    private static boolean running;

    private JniKt() {
    }

    /**
     * None of the four arguments is used: the native tunnel reads and writes packets through the
     * tunFd descriptor, while this body only sets the running flag, reports the tunnel as up, and
     * waits.
     */
    public static void startVPN(int tunFd, String vpnAddress, int sdkInt, boolean logEnabled) {
        synchronized (lock) {
            running = true;
        }
        ProxyManage.dividerRunning();
        synchronized (lock) {
            while (running) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
        ProxyManage.terminate();
    }

    public static void stopVPN() {
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
    }

    public static int startMainLink(String ip, int port, String account, String gaccCode) {
        HttpURLConnection connection = null;
        try {
            JsonObject body = new JsonObject();
            body.addProperty("account", account);
            body.addProperty("gacc_code", gaccCode);
            connection = (HttpURLConnection) new URL("http://" + ip + ":" + port + "/mainlink").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                return reply.get("code").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

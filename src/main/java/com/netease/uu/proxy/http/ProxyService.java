/*
 * Android service that starts one proxy server after probing for a free port, and lets bound
 * clients register a callback with it. The address, port and server sit in static fields, so they
 * outlive any single service instance. setCallback registers with the server only when all three
 * are set, and otherwise reports a failed start.
 */
package com.netease.uu.proxy.http;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.uu.utils.ReportCooldownUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

public class ProxyService extends Service {
    public static ProxyServer proxyServer;
    public static InetAddress bindAddress;
    public static int port;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ProxyControl.ProxyControlStub() {
            @Override
            public void setCallback(IBinder proxyCallbackBinder) throws RemoteException {
                ProxyCallback proxyCallback = ProxyCallback.ProxyCallbackStub.asInterface(proxyCallbackBinder);
                if (proxyCallback != null) {
                    // port is -1 when no free port was found, so this single check covers both a
                    // failed probe and a missing server.
                    if (proxyServer != null && port != -1 && bindAddress != null) {
                        proxyServer.registerCallback(proxyCallback);
                    } else {
                        proxyCallback.onStartFailed();
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            bindAddress = InetAddress.getByName("0.0.0.0");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        port = findFreePort();

        if (proxyServer == null && bindAddress != null && port != -1) {
            proxyServer = new ProxyServer();
            proxyServer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
    }

    private int findFreePort() {
        ServerSocket socket = null;
        // Tries ports upward from the configured start, stopping below 65535. If the start is 8000
        // and 8000 is taken, the bind throws and 8001 is tried next. The probe socket closes at
        // once, so the port is only known free at that moment.
        for (int port = ReportCooldownUtils.getProxyStartPort(); port < 65535; ++port) {
            try {
                socket = new ServerSocket(port, 1024, bindAddress);
                socket.close();
                return port;
            } catch (IOException | SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }
}

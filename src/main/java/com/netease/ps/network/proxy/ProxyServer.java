/*
 * Binding to the loopback address with port 0 lets the system pick a free port. setCallback adapts
 * the framework's ProxyCallback to the parent's callback type. connect rewrites each outgoing host
 * through NetworkManager before the parent opens the socket.
 */
package com.netease.ps.network.proxy;

import android.os.RemoteException;

import com.netease.ps.network.NetworkManager;
import com.netease.ps.network.callback.ProxyCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The framework's local HTTP proxy (NetworkManager): the app's proxy server on this machine's
 * loopback address, at a free port; a host that NetworkManager sends to a direct IP is reached at
 * that IP.
 */
public class ProxyServer extends com.netease.uu.proxy.http.ProxyServer {

    public ProxyServer() {
        super(InetAddress.getLoopbackAddress(), 0);
    }

    public void setCallback(ProxyCallback callback) {
        // Only the start and start-failure events are forwarded, to onProxyStarted and
        // onProxyStartFailed.
        registerCallback(new com.netease.uu.proxy.http.ProxyCallback() {
            @Override
            public void onStarted(String address, int port) throws RemoteException {
                callback.onProxyStarted(address, port);
            }

            @Override
            public void onStartFailed() throws RemoteException {
                callback.onProxyStartFailed();
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
    }

    @Override
    protected Socket connect(String host, int port) throws IOException {
        NetworkManager manager = NetworkManager.INSTANCE;
        // When NetworkManager says the host should use a direct IP, the socket goes to the
        // resolved address instead of the name; the port is unchanged.
        return super.connect(manager.shouldUseDirectIp(host) ? manager.resolveHost(host) : host, port);
    }
}

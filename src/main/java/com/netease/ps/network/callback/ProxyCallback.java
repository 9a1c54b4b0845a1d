/*
 * Every method has an empty default body, so a listener overrides only the calls of its own side;
 * ProxyServer.setCallback forwards the local proxy's start and start failure to onProxyStarted and
 * onProxyStartFailed.
 */
package com.netease.ps.network.callback;

/**
 * Where a proxy for the app's traffic is: onProxyStarted/onProxyStartFailed when the framework's
 * local proxy (NetworkManager) has started or could not; onProxyReady/onFailure when the boost's
 * proxy for web pages has been asked for. Each listener takes the calls of its side.
 */
public interface ProxyCallback {
    default void onProxyStarted(String address, int port) {
    }

    default void onProxyStartFailed() {
    }

    default void onProxyReady(String ip, int port) {
    }

    default void onFailure() {
    }
}

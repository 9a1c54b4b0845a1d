/*
 * One no-argument signal: the caller learns that startup ended, not how.
 */
package com.netease.ps.network.callback;

/**
 * Called (on a background thread) once NetworkManager's local proxy has started or failed to.
 */
public interface ProxyReadyCallback {
    void onProxyReady();
}

/*
 * A single callback, onBindSuccess, with no arguments and no separate failure call.
 */
package com.netease.uu.virtual.base;

/**
 * Hears, on the main thread, that U-Zone's server process is bound (or that the wait for it ended).
 */
public interface ProcessKeepAliveListener {
    void onBindSuccess();
}

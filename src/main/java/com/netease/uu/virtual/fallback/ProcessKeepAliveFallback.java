/*
 * A shared singleton with no state. Its only override, removeForeNotification, does nothing, and
 * every other call uses the interface defaults.
 */
package com.netease.uu.virtual.fallback;

import com.netease.uu.virtual.base.IProcessKeepAlive;

/**
 * Keep-alive when the U-Zone engine can't be loaded: there is no server process to keep.
 */
public class ProcessKeepAliveFallback implements IProcessKeepAlive {
    public static final ProcessKeepAliveFallback instance = new ProcessKeepAliveFallback();

    @Override
    public void removeForeNotification() {
    }
}

/*
 * Static tunnel settings that are written and read on different threads, hence volatile: each read
 * sees the latest write, although a group of fields is not updated as one.
 */
package com.netease.uu.core;

/**
 * Settings of the tunnel taken from the node config of the current boost (AccConfig), and whether
 * another app draws over the screen (which stops the VPN consent screen from being shown).
 */
public final class CoreConfig {
    /**
     * Stays 1500 until a node config sets another value.
     */
    public static volatile int mtu = 1500;
    public static volatile boolean enableSproxyConfusion;
    public static volatile int keepAliveDurationWhenUnlock;
    public static volatile int keepAliveDurationWhenLock;
    /** Set from a touch event that Android flags as obscured (MotionEvent.FLAG_WINDOW_IS_OBSCURED). */
    public static volatile boolean screenObscured;

    private CoreConfig() {
    }

    public static boolean isScreenObscured() {
        return screenObscured;
    }
}

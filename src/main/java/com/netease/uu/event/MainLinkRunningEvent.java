/*
 * Carries the outcome of a main-link attempt: whether it succeeded, the proxy's error code, and
 * whether it was a reconnect.
 */
package com.netease.uu.event;

/**
 * The main link to a proxy came up (success) or failed with the proxy's code (errorCode: 2 server
 * overload, 4 session error, 5 login needed, 6 VIP needed, 9 proxy restarted); reconnected marks a
 * link that came back after a drop.
 */
public class MainLinkRunningEvent {
    public final boolean success;
    /**
     * Boxed, so it may be null; check it before unboxing.
     */
    public final Integer errorCode;
    public final boolean reconnected;

    public MainLinkRunningEvent(boolean success, Integer errorCode, boolean reconnected) {
        this.success = success;
        this.errorCode = errorCode;
        this.reconnected = reconnected;
    }
}

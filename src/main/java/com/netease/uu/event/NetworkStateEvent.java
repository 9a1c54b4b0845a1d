/*
 * Carries one final flag set at construction: true when the network came, false when it went.
 */
package com.netease.uu.event;

/**
 * The phone gained (available) or lost its network.
 */
public class NetworkStateEvent {
    public final boolean available;

    public NetworkStateEvent(boolean available) {
        this.available = available;
    }
}

/*
 * Carries one flag: true when a connection became available, false when it was lost.
 */
package com.netease.uu.event;

/**
 * Posted when the device's network connection comes or goes.
 */
public class NetworkStateChangedEvent {
    public final boolean available;

    public NetworkStateChangedEvent(boolean available) {
        this.available = available;
    }
}

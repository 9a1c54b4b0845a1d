package com.netease.uu.event;

/**
 * The phone gained (state true) or lost its network.
 */
public class NetworkStateEvent {
    public final boolean state;

    public NetworkStateEvent(boolean state) {
        this.state = state;
    }
}

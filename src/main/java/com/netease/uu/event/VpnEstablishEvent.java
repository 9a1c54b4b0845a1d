/*
 * One final flag set at construction: true if the VPN interface came up.
 */
package com.netease.uu.event;

/** The VPN interface was set up (success) or not. */
public class VpnEstablishEvent {
    public final boolean success;

    public VpnEstablishEvent(boolean success) {
        this.success = success;
    }
}

package com.netease.uu.event;

/** The VPN service ended. */
public class VpnDestroyEvent {
}

package com.netease.uu.event;

/** The VPN could not be set up on a MIUI 9 development build. */
public class Miui9VpnFailedEvent {
}

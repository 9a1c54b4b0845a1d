/*
 * A singleton whose getUdpPort always returns 0, since the port field is final and set to 0.
 */
package com.netease.uu.xysdk;

/**
 * The XY SDK's side of the app: the local UDP port its own traffic uses, which the tunnel must
 * not proxy. The SDK itself is not part of this build, so it never holds one (0).
 */
public final class XySdk {
    public static final XySdk INSTANCE = new XySdk();

    private final int udpPort = 0;

    private XySdk() {
    }

    public int getUdpPort() {
        return udpPort;
    }
}

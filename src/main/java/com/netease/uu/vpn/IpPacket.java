/*
 * Records one flow's endpoints, proxy and protocol. Every field is final except dataLen, which is
 * volatile so that a byte count written on one thread is seen on the others.
 */
package com.netease.uu.vpn;

import android.system.OsConstants;

/**
 * Traffic of one connection in one direction, queued by ProxyManage.checkProxy for the route
 * collection: the proxy it went through (accIp:accPort, empty when direct), the game server
 * (dstIp:dstPort), the local end (srcIp:srcPort), the tunnel's connection id (vpnId), the protocol
 * and the bytes seen so far.
 */
public class IpPacket {
    public final String accIp;
    public final int accPort;
    public final String dstIp;
    public final int dstPort;
    public final String srcIp;
    public final int srcPort;
    public final int vpnId;
    public final int proto;
    public volatile int dataLen;
    public final boolean upload;

    public IpPacket(String accIp, int accPort, String dstIp, int dstPort, String srcIp, int srcPort,
                    int vpnId, int proto, int dataLen, boolean upload) {
        // A null proxy address becomes the empty string, so accIp is never null and a direct flow
        // reads as "".
        this.accIp = accIp == null ? "" : accIp;
        this.accPort = accPort;
        this.dstIp = dstIp;
        this.dstPort = dstPort;
        this.srcIp = srcIp;
        this.srcPort = srcPort;
        this.vpnId = vpnId;
        this.proto = proto;
        this.dataLen = dataLen;
        this.upload = upload;
    }

    /** The protocol's name in the route report: "TCP", "UDP" or the protocol number. */
    public String getType() {
        // Compares proto against the platform's IPPROTO constants. For example, 6 gives "TCP", 17
        // gives "UDP", and 58 gives the string "58".
        if (proto == OsConstants.IPPROTO_TCP) return "TCP";
        if (proto == OsConstants.IPPROTO_UDP) return "UDP";
        return String.valueOf(proto);
    }
}

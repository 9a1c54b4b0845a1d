/*
 * Holds one extra forwarding proxy's address and TCP capability, plus a status that may be written
 * from another thread, and inherits its RTT data from RttTable. Identity is ip plus port only, so
 * a set or map keyed by these objects treats a re-reported proxy with a new status or supportIpTcp
 * as the same entry.
 */
package com.netease.uu.vpn;

import java.util.Objects;

/**
 * A forwarding component of a multi-path boost: one more proxy, besides the main one, that a
 * connection can go through. status 1 means it forwards; the tunnel reports status changes and the
 * component's region RTTs (ProxyManage.onTproxyStatusChange / onTproxyISO2RTTStrRecv). Two
 * components are the same when ip and port are.
 */
public class TProxyInfo extends RttTable {
    public final String ip;
    public final int port;
    public final boolean supportIpTcp;
    /**
     * Volatile so that a status written on one thread is seen by readers on other threads without
     * locking.
     */
    public volatile int status;

    public TProxyInfo(String ip, int port, boolean supportIpTcp) {
        this.ip = ip;
        this.port = port;
        this.supportIpTcp = supportIpTcp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TProxyInfo)) return false;
        TProxyInfo other = (TProxyInfo) o;
        // status, supportIpTcp and the inherited RTTs are left out, so changing them never changes
        // equality; hashCode hashes the same two fields to keep the equals/hashCode contract.
        return port == other.port && Objects.equals(ip, other.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port);
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}

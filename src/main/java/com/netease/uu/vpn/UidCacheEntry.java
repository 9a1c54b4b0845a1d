/*
 * Records one tunnel connection's key (addresses, ports, protocol and connection id) together with
 * the uid that owns it. matches compares the whole key and leaves uid and localId aside. The
 * package name is looked up once, at construction, through PackageManager, and localId is the only
 * field that can change later.
 */
package com.netease.uu.vpn;

import com.netease.uu.utils.AppContext;

import java.util.Objects;

/**
 * One connection of the tunnel (its tuple and connection id) with the app uid that opened it and
 * the boosted game that uid belongs to (localId, filled in later when still unknown).
 */
public class UidCacheEntry {
    public final String srcIp;
    public final int srcPort;
    public final String dstIp;
    public final int dstPort;
    public final int vpnId;
    public final int proto;
    public final int uid;
    /**
     * Volatile because it can be set after the entry is shared, on a different thread from its
     * readers.
     */
    public volatile String localId;
    public final String packageName;

    public UidCacheEntry(String srcIp, int srcPort, String dstIp, int dstPort, int vpnId, int proto, int uid, String localId) {
        this.srcIp = srcIp;
        this.srcPort = srcPort;
        this.dstIp = dstIp;
        this.dstPort = dstPort;
        this.vpnId = vpnId;
        this.proto = proto;
        this.uid = uid;
        this.localId = localId;
        // getPackagesForUid can return null for an unknown uid, or several packages for a shared
        // uid; the first one is kept, or null.
        String[] packages = AppContext.getContext().getPackageManager().getPackagesForUid(uid);
        this.packageName = packages != null && packages.length > 0 ? packages[0] : null;
    }

    public boolean matches(String srcIp, int srcPort, String dstIp, int dstPort, int vpnId, int proto) {
        // The int fields are compared first, then the strings; Objects.equals lets either ip be
        // null.
        return this.srcPort == srcPort && this.dstPort == dstPort && this.vpnId == vpnId && this.proto == proto
                && Objects.equals(this.srcIp, srcIp) && Objects.equals(this.dstIp, dstIp);
    }
}

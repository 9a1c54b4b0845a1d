/*
 * Keeps the looked-up connections in a list guarded by this object's monitor. find snapshots the
 * list under the lock and scans the copy outside it, returning the first match or null.
 * removeByLocalId drops every entry of one boosted game while holding the lock.
 */
package com.netease.uu.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The connections the tunnel asked about, with their uids. Writers lock on this object; find
 * copies under the lock so that routing threads can look up while others add.
 */
public class UidCacheEntryHelper {
    /**
     * The list itself is public and not synchronized: code that adds to it must hold
     * synchronized(this), or find's copy may see the list mid-change.
     */
    public final List<UidCacheEntry> entries = new ArrayList<>();

    public UidCacheEntry find(String srcIp, int srcPort, String dstIp, int dstPort, int vpnId, int proto) {
        List<UidCacheEntry> copy;
        synchronized (this) {
            copy = new ArrayList<>(entries);
        }
        for (UidCacheEntry entry : copy) {
            if (entry.matches(srcIp, srcPort, dstIp, dstPort, vpnId, proto)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void removeByLocalId(String localId) {
        Iterator<UidCacheEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            // equals is called on the argument, so entries whose localId is still null are kept,
            // and a null argument throws.
            if (localId.equals(iterator.next().localId)) {
                iterator.remove();
            }
        }
    }
}

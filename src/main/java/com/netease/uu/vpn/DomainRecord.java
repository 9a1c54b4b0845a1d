/*
 * An immutable value holding an IP, a domain and three routing flags. Records with the same five
 * fields are equal and hash alike, so they can serve as map keys or set members.
 */
package com.netease.uu.vpn;

import java.util.Objects;

/**
 * A name the game resolved (or an SNI/hijack address) and how it was routed: through an SNI proxy,
 * as a blacklisted domain, or by a route-domain rule. The route report copies these flags onto the
 * routes to the same IP.
 */
public class DomainRecord {
    public final String ip;
    public final String domain;
    public final boolean sniProxy;
    public final boolean blackList;
    public final boolean routeDomain;

    public DomainRecord(String ip, String domain, boolean sniProxy, boolean blackList, boolean routeDomain) {
        this.ip = ip;
        this.domain = domain;
        this.sniProxy = sniProxy;
        this.blackList = blackList;
        this.routeDomain = routeDomain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DomainRecord)) return false;
        DomainRecord other = (DomainRecord) o;
        // The boolean flags are compared first. Objects.equals lets ip or domain be null, and two
        // nulls count as equal.
        return sniProxy == other.sniProxy && blackList == other.blackList && routeDomain == other.routeDomain
                && Objects.equals(ip, other.ip) && Objects.equals(domain, other.domain);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, which keeps the two methods consistent.
        return Objects.hash(ip, domain, sniProxy, blackList, routeDomain);
    }
}

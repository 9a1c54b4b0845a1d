/*
 * Two separate helpers. One is a fixed list of five Route entries for reserved IPv4 blocks. The
 * other parses a literal address and tests it against InetAddress's local categories.
 */
package com.netease.uu.vpn;

import com.netease.uu.model.Route;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

/**
 * Address ranges the boost leaves alone: the local network (private, loopback, link-local and
 * multicast addresses), and the reserved IPv4 blocks that the route collection skips.
 */
public class IpRangeUtils {

    /** Direct routes of the reserved blocks: shared address space, benchmarking and documentation nets. */
    public static final List<Route> privateRoutes = Arrays.asList(
            new Route("100.64.0.0", "255.192.0.0", false),
            new Route("198.18.0.0", "255.254.0.0", false),
            new Route("192.0.2.0", "255.255.255.0", false),
            new Route("198.51.100.0", "255.255.255.0", false),
            new Route("203.0.113.0", "255.255.255.0", false));

    /** True for an address of the local network; false for a public one or a string that is no IP literal. */
    public static boolean isLanIp(String ip) {
        if (ip == null || !(ip.matches("[0-9.]+") || ip.indexOf(':') >= 0)) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(ip);
            return address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()
                    || address.isAnyLocalAddress() || address.isMulticastAddress();
        } catch (Exception e) {
            return false;
        }
    }
}

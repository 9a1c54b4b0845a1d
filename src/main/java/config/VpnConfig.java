/*
 * A mutable static field; any write changes the value for every later reader.
 */
package config;

/**
 * The VPN interface's own address. The tunnel's virtual network is 26.26.0.0/16, which the route
 * collection leaves out.
 */
public final class VpnConfig {
    public static String vpnAddress = "26.26.26.1";

    private VpnConfig() {
    }
}

/*
 * A mutable holder with public fields and no constructor. Every field starts at Java's default
 * (null, 0 or false) until the caller fills it in.
 */
package com.netease.uu.vpn;

/**
 * ProxyManage's answer to the tunnel for one connection that goes through a proxy: where to send
 * it (proxyIp:proxyPort, reached at accIp on the current network), with which account and resource
 * id, and how (DNS through the proxy, TCP/IP over UDP, or held back for the vending app).
 */
public class ProxyInfoResult {
    public String proxyIp;
    public int proxyPort;
    public String accIp;
    public String account;
    public String accResId;
    public String extraId;
    public String mainLinkAddr;
    public boolean proxyDns;
    public boolean tcpipOverUdp;
    public boolean forwardToVending;
}

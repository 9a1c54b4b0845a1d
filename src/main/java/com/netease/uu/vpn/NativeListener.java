package com.netease.uu.vpn;

/**
 * What the tunnel reports to (ProxyManage.setOnNativeListener): the VPN service that owns it, as
 * UUVpnService.DividerListener.
 */
public interface NativeListener {
}

/*
 * Holds one route entry read from JSON: an ip and mask pair plus a VPN flag and a webview flag.
 * isValid vets the two strings. shouldRoute and shouldNotRoute share one Subnet, built from ip and
 * mask on first use and cached in mSubnet, so later edits to ip or mask are not seen by them.
 */
package com.netease.uu.model;

import c.i.i.c_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.nis.basesdk.Logger;
import lib.platform.app.net.Subnet;

public class Route implements Validatable {

    @SerializedName("ip")
    @Expose
    public String ip;

    @SerializedName("mask")
    @Expose
    public String mask;

    @SerializedName("is_vpn")
    @Expose
    public boolean isVpn; // 是vpn路由

    @SerializedName("webview_boost")
    @Expose
    public boolean webviewBoost;

    /**
     * Stays null while Subnet construction throws, so the next call retries.
     */
    private Subnet mSubnet;

    private static final String ROUTE_ZERO = "0.0.0.0";

    public Route(String ip, String mask, boolean isVpn) {
        this(ip, mask, isVpn, false);
    }

    public Route(String ip, String mask, boolean isVpn, boolean webviewBoost) {
        this.ip = ip;
        this.mask = mask;
        this.isVpn = isVpn;
        this.webviewBoost = webviewBoost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Route route = (Route) o;

        // Uses the same four fields as hashCode, keeping the two consistent.
        return isVpn == route.isVpn && webviewBoost == route.webviewBoost && ip.equals(route.ip) && mask.equals(route.mask);
    }

    @Override
    public int hashCode() {
        int result = ip.hashCode();
        result = 31 * result + mask.hashCode();
        result = 31 * result + (isVpn ? 1 : 0);
        result = 31 * result + (webviewBoost ? 1 : 0);
        return result;
    }

    @Override
    public boolean isValid() {
        if (StringUtils.allNotEmpty(ip, mask)
                && (ROUTE_ZERO.equals(ip) || c_2.a_4.matcher(ip).find())
                && (ROUTE_ZERO.equals(mask) || c_2.a_4.matcher(mask).find())) {
            return true;
        }
        Logger.Holder.INSTANCE.log("DATA", "路由数据不合法: " + new GsonHelper().toJson(this));
        return false;
    }

    public boolean shouldNotRoute(String str) {
        if (this.mSubnet == null) {
            try {
                this.mSubnet = new Subnet(ip, mask);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        // True for a contained address on a non-VPN route; shouldRoute is its mirror, so at most
        // one of the two is true for an address.
        return this.mSubnet.contains(str) && !isVpn;
    }

    public boolean shouldRoute(String str) {
        if (this.mSubnet == null) {
            try {
                this.mSubnet = new Subnet(ip, mask);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return this.mSubnet.contains(str) && isVpn;
    }

    @Override
    public String toString() {
        return ip + "/" + mask + "(" + isVpn + ")" + webviewBoost;
    }
}

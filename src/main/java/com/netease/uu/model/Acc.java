/*
 * Gson model of a boost node, checked after parsing by isValid, which also cleans the operator
 * address list. getAccIp picks the address to use on the current network. equals and hashCode
 * compare only id, ip and port, so two parses of the same node with different delays or load count
 * as one.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import we.GsonHelper;

/**
 * One boost node (proxy) of an acc response: where it is, where its speed test answers (UDP echo
 * on pingServer:9999), its delay behind the node, the operator addresses that reach it on other
 * networks, and what it supports.
 */
public class Acc implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("ip")
    public String ip;

    @Expose
    @SerializedName("port")
    public int port;

    @Expose
    @SerializedName("ping_server")
    public String pingServer;

    /** Delay from the node on to the game's servers, in ms. */
    @Expose
    @SerializedName("rear_delay")
    public int rearDelay;

    /** What the effect chart adds to the measured ping of the node, in ms. */
    @Expose
    @SerializedName("chart_rear_delay")
    public int chartRearDelay;

    /** Addresses of the node per network: key holds the network types (AppContext.getNetworkType()). */
    @Expose
    @SerializedName("operator_ips")
    public List<OperatorIp> operatorIps;

    @Expose
    @SerializedName("dual_channel")
    public boolean dualChannel;

    @Expose
    @SerializedName("tcpip_over_udp")
    public boolean tcpipOverUdp;

    /** Users the node can take, users on it now, and its ISP weight (0-100), for node scoring. */
    @Expose
    @SerializedName("total")
    public int total;

    @Expose
    @SerializedName("online")
    public int online;

    @Expose
    @SerializedName("weight")
    public int weight;

    /** As a multi-path forwarding component: whether it forwards TCP/IP too. */
    @Expose
    @SerializedName("support_ip_tcp")
    public boolean supportIpTcp;

    /** An extra resource id for the tunnel; -1 when the node has none. */
    @Expose
    @SerializedName("extra_id")
    public int extraId = -1;

    /** The node's address on this network type: an operator address listed for it, else ip. */
    public String getAccIp(int networkType) {
        // Keys are matched as text: network type 2 is looked for as "2" in each key.
        String type = String.valueOf(networkType);
        if (operatorIps == null) {
            return ip;
        }
        // The first listed entry whose key contains the type wins; with none, ip is used.
        for (OperatorIp operatorIp : operatorIps) {
            if (operatorIp.key.contains(type)) {
                return operatorIp.value;
            }
        }
        return ip;
    }

    /** The node as written into feedback and the speed-test log. */
    public String asFeedbackString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public boolean isValid() {
        // Validation also repairs the list: a null becomes empty and StringUtils.filterInvalid's
        // result replaces it, so callers may iterate operatorIps without a null check.
        if (operatorIps == null) {
            operatorIps = new ArrayList<>();
        }
        operatorIps = StringUtils.filterInvalid(operatorIps, "无效的运营商IP: ");
        // The port must be 1 to 65535; id, ip and pingServer must all be non-empty.
        return StringUtils.allNotEmpty(id, ip, pingServer) && port > 0 && port < 65536;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Acc acc = (Acc) o;
        // Only id, ip and port count; matches hashCode over the same three fields.
        return port == acc.port && Objects.equals(id, acc.id) && Objects.equals(ip, acc.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, ip, port);
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}

/*
 * Builds a PSEUDO_BOOST log entry whose value is one flat JSON object. The object holds the gid,
 * the accelerator id, the echo endpoint, loss rate and ping from a direct and from a proxied
 * PingResult, and the pseudo-boost flag.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.network.ping.PingResult;

public class PseudoBoostLog extends BaseLog {

    public PseudoBoostLog(String gid, String acceleratorId, String echoIp,
                          int port, PingResult directPingResult, PingResult proxyPingResult,
                          boolean isPseudoBoost) {
        super("PSEUDO_BOOST", makeValue(gid, acceleratorId, echoIp,
                port, directPingResult, proxyPingResult, isPseudoBoost));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists; both
     * PingResult arguments are dereferenced, so neither may be null.
     */
    private static JsonElement makeValue(String gid, String acceleratorId, String echoIp,
                               int port, PingResult directPingResult,
                               PingResult proxyPingResult, boolean isPseudoBoost) {
        JsonObject out = new JsonObject();
        out.addProperty("gid", gid);
        out.addProperty("acc_id", acceleratorId);
        out.addProperty("echo_ip", echoIp);
        out.addProperty("port", port);
        out.addProperty("direct_loss_rate", directPingResult.lossRate);
        out.addProperty("direct_ping", directPingResult.ping);
        out.addProperty("proxy_loss_rate", proxyPingResult.lossRate);
        out.addProperty("proxy_ping", proxyPingResult.ping);
        out.addProperty("pseudo_boost", isPseudoBoost);
        return out;
    }
}

/*
 * buildRoute copies the acc response's rule lists and the game's switches into a fresh
 * BoostResult, then adds the multi-path forwarders that belong to the chosen acc. calcScore turns
 * one speed-test result into an integer score for callers to compare.
 */
package com.netease.uu.utils;

import android.os.SystemClock;

import com.netease.uu.model.Acc;
import com.netease.uu.model.Config;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AccResponse;
import com.netease.uu.vpn.TProxyInfo;

import java.util.ArrayList;
import java.util.List;

import base.kit.app.task.SpeedTest;
import boost.BoostResult;

/**
 * Turns an acc response into the boost rules of a game on the chosen node, and scores speed-test
 * results of nodes.
 */
public final class RouteUtils {
    private RouteUtils() {
    }

    public static BoostResult buildRoute(AccResponse response, Acc acc, Game game) {
        BoostResult result = new BoostResult();
        result.localId = game.localId;
        // elapsedRealtime counts from boot and ignores wall-clock changes, so durations measured
        // from boostTime stay correct.
        result.boostTime = SystemClock.elapsedRealtime();
        // Each list is copied so the result does not share the response's lists. The response
        // lists must be non-null, since the ArrayList copy constructor throws on null.
        result.routes = new ArrayList<>(response.route);
        result.routeDomains = new ArrayList<>(response.routeDomains);
        result.hosts = new ArrayList<>(response.hosts);
        result.hijacks = new ArrayList<>(response.ipPortHijacks);
        result.routeDomainEnabled = response.processBoost;
        result.backgroundBoost = response.vendingBackgroundBoost;
        result.whiteListBoost = response.whiteListBoost;
        result.pseudoBoost = response.pseudoBoost;
        result.singleBoost = game.singleBoost;
        result.doubleAssurance = game.dualChannel;
        result.tcpipOverUdp = game.tcpipOverUdp;
        result.tcpipPortRange = new ArrayList<>(response.tcpIpOverUdpPortRange);
        result.pingServer = response.ping;
        // The forwarding components of a multi-path boost are listed per node, in the order of acc.
        int index = response.acc.indexOf(acc);
        if (response.enableMultiPathAcc && response.multiPathAcc != null && index >= 0 && index < response.multiPathAcc.size()) {
            for (Acc component : response.multiPathAcc.get(index)) {
                result.tproxies.add(new TProxyInfo(component.ip, component.port, component.supportIpTcp));
            }
            // multiPath is set only when at least one forwarder was added.
            result.multiPath = !result.tproxies.isEmpty();
            // Without multiPathConfig, the sproxy preference and the port ranges keep
            // BoostResult's own values.
            if (response.multiPathConfig != null) {
                result.preferSproxy = response.multiPathConfig.getUseSproxyIfBetter();
                result.tcpMultiPathPortRanges = new ArrayList<>(response.multiPathConfig.getTcpPortRanges());
                result.udpMultiPathPortRanges = new ArrayList<>(response.multiPathConfig.getUdpPortRanges());
            }
        }
        return result;
    }

    /**
     * A higher score is better; a node that lost every probe scores 0. Delay under config.ping
     * earns the difference (strict counts the node's rear delay into the delay), delivery earns up
     * to config.loss, load below config.loadThreshold earns config.load and less above it, nothing
     * over capacity; the node's ISP weight adds config.isp * weight / 100.
     */
    public static int calcScore(Config config, SpeedTest.SpeedTestResult result, boolean strict) {
        if (result.lossRate >= 1) {
            return 0;
        }
        Acc acc = result.node.acc;
        int delay = result.ping + (strict && acc != null ? acc.rearDelay : 0);
        // Example: config.ping 200, ping 50, config.loss 100 and lossRate 0.1 give 150 + 90 = 240.
        // A delay above config.ping adds 0, never a negative amount.
        int points = (int) ((delay <= config.ping ? config.ping - delay : 0) + config.loss * (1 - result.lossRate));
        if (acc == null) {
            return points;
        }
        // With total 100 and loadThreshold 0.8 the threshold is 80. Then online 90 with
        // config.load 50 adds (1 - 10/20) * 50 = 25, and online above total adds nothing.
        int threshold = (int) (acc.total * config.loadThreshold);
        if (acc.online < threshold) {
            points += config.load;
        } else if (acc.online <= acc.total) {
            // A threshold equal to total (loadThreshold 1, or total 0) would divide by zero below,
            // so the node scores 0 instead.
            if (acc.total == threshold) {
                return 0;
            }
            points = (int) (points + (1 - (float) (acc.online - threshold) / (acc.total - threshold)) * config.load);
        }
        // config.isp 20 and weight 50 add 20 * 50 / 100 = 10, using integer division.
        return config.isp * acc.weight / 100 + points;
    }
}

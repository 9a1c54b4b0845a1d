/*
 * Each report replaces the whole table. updateRtt builds a new map and swaps it into the volatile
 * field, so a reader on another thread sees the old table or the new one, never a half-filled map.
 */
package com.netease.uu.vpn;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Round-trip times from one proxy to each region, as the tunnel measures and reports them
 * (ProxyManage.onTproxyISO2RTTStrRecv): {"user_rtt": 20, "rtt": {"JP": 40, "CN": 60,
 * "CN/Guangdong": 30}}. Each figure includes the user's leg (user_rtt). A region never reported
 * reads as Integer.MAX_VALUE, so it never wins a comparison.
 */
public class RttTable {
    public volatile int userRtt;
    private volatile Map<String, Integer> rtts = new HashMap<>();

    public int getRtt(String isoCode) {
        Integer rtt = rtts.get(isoCode);
        return rtt == null ? Integer.MAX_VALUE : rtt;
    }

    /** A province's own figure, else the country's. */
    public int getRtt(String isoCode, String subName) {
        Integer rtt = rtts.get(isoCode + "/" + subName);
        // For example, with {"CN": 60, "CN/Guangdong": 30}: ("CN", "Guangdong") gives 30, ("CN",
        // "Hunan") gives 60, and ("KR", anything) gives Integer.MAX_VALUE.
        return rtt == null ? getRtt(isoCode) : rtt;
    }

    /** Replaces the table with the reported one; a malformed report leaves it unchanged. */
    public void updateRtt(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            Map<String, Integer> table = new HashMap<>();
            JsonObject rtt = object.getAsJsonObject("rtt");
            // A report without an rtt object still swaps in an empty table, after which every
            // region reads Integer.MAX_VALUE.
            if (rtt != null) {
                for (Map.Entry<String, JsonElement> entry : rtt.entrySet()) {
                    table.put(entry.getKey(), entry.getValue().getAsInt());
                }
            }
            // A report without user_rtt keeps the previous userRtt while the region table is still
            // replaced.
            if (object.has("user_rtt")) {
                userRtt = object.get("user_rtt").getAsInt();
            }
            rtts = table;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}

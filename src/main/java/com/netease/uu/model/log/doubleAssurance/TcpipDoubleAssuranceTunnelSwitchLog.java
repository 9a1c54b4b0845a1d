/*
 * Reports the same five dual-channel counters per gid as the plain tunnel switch log, but under
 * the TCPIP_DUAL_CHANNEL_SWITCH event and through OthersLog, which receives the JsonObject from
 * makeValue. Type again maps the counters to constants 0 to 4 in parameter order.
 */
package com.netease.uu.model.log.doubleAssurance;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TcpipDoubleAssuranceTunnelSwitchLog extends OthersLog {
    /**
     * Kept only in source, so these int constants have no runtime meaning beyond their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SWITCH_TIMES = 0;
        int TOTAL_TIMES = 1;
        int MOBILE_CHANNEL_TIMES = 2;
        int WIFI_CHANNEL_TIMES = 3;
        int DEPUTY_WIFI_CHANNEL_TIMES = 4;
    }

    public TcpipDoubleAssuranceTunnelSwitchLog(String gid, int switchTimes, int totalTimes, int mobileChannelTimes, int wifiChannelTimes, int deputyWifiChannelTimes) {
        super("TCPIP_DUAL_CHANNEL_SWITCH", makeValue(gid, switchTimes, totalTimes, mobileChannelTimes, wifiChannelTimes, deputyWifiChannelTimes));
    }

    private static JsonObject makeValue(String gid, int switchTimes, int totalTimes, int mobileChannelTimes, int wifiChannelTimes, int deputyWifiChannelTimes) {
        // The key names match the other switch log exactly, so both events share one payload
        // shape, and a counter added to one payload is not added to the other.
        JsonObject jsonObject = JsonObjectFactory.create("gid", gid);
        jsonObject.addProperty("switch_times", switchTimes);
        jsonObject.addProperty("total_times", totalTimes);
        jsonObject.addProperty("mobile_channel_times", mobileChannelTimes);
        jsonObject.addProperty("wifi_channel_times", wifiChannelTimes);
        jsonObject.addProperty("deputy_wifi_channel_times", deputyWifiChannelTimes);
        return jsonObject;
    }
}

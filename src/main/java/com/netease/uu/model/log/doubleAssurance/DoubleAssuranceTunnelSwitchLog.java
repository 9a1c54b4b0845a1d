/*
 * Reports dual-channel switching counters for one game. The constructor takes the gid and five
 * counts and forwards them through makeValue into a BaseLog under a fixed event name. The nested
 * Type annotation names the five counters with constants 0 to 4, in the same order as the
 * constructor parameters.
 */
package com.netease.uu.model.log.doubleAssurance;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DoubleAssuranceTunnelSwitchLog extends BaseLog {
    /**
     * SOURCE retention means the compiler drops the annotation, so it only serves checks on the
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SWITCH_TIMES = 0;
        int TOTAL_TIMES = 1;
        int MOBILE_CHANNEL_TIMES = 2;
        int WIFI_CHANNEL_TIMES = 3;
        int DEPUTY_WIFI_CHANNEL_TIMES = 4;
    }

    public DoubleAssuranceTunnelSwitchLog(String gid, int switchTimes, int totalTimes, int mobileChannelTimes, int wifiChannelTimes, int deputyWifiChannelTimes) {
        super("DUAL_CHANNEL_SWITCH", makeValue(gid, switchTimes, totalTimes, mobileChannelTimes, wifiChannelTimes, deputyWifiChannelTimes));
    }

    private static JsonElement makeValue(String gid, int switchTimes, int totalTimes, int mobileChannelTimes, int wifiChannelTimes, int deputyWifiChannelTimes) {
        // The counts follow the gid as JSON numbers in parameter order and are copied as given
        // with no range check; for example switchTimes 3 becomes "switch_times":3.
        JsonObject jsonObject = JsonObjectFactory.create("gid", gid);
        jsonObject.addProperty("switch_times", switchTimes);
        jsonObject.addProperty("total_times", totalTimes);
        jsonObject.addProperty("mobile_channel_times", mobileChannelTimes);
        jsonObject.addProperty("wifi_channel_times", wifiChannelTimes);
        jsonObject.addProperty("deputy_wifi_channel_times", deputyWifiChannelTimes);
        return jsonObject;
    }
}

/*
 * Builds the ACC_START log entry from the game id and a snapshot of the device's network state.
 * The network type, dual-channel flag, Wi-Fi switch and mobile-data switch are read once, when the
 * object is constructed. The resulting JsonObject goes to BaseLog with the event name.
 */
package com.netease.uu.model.log.boost;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.ps.framework.utils.MobileNetworkUtils;
import com.netease.uu.core.UUApplication;
import com.netease.uu.model.log.BaseLog;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.DualChannelUtils;
import com.netease.uu.utils.WifiUtils;

public class AccStartLog extends BaseLog {

    public AccStartLog(String gid) {
        super("ACC_START", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        // Only the mobile-data check below needs this context. UUApplication.getInstance() must
        // return a live instance, or this line throws.
        Context app = UUApplication.getInstance().getApplicationContext();
        JsonObject jo = new JsonObject();

        jo.addProperty("gid", gid);
        // These values reflect the moment of construction, not the moment the log is later
        // handled.
        jo.addProperty("network_type", NetworkUtils.getNetworkType());
        jo.addProperty("enable_dual_channel", DualChannelUtils.isDualChannelEnabled());
        jo.addProperty("wifi_enable", WifiUtils.isWifiEnabled());
        jo.addProperty("cellular_enable", MobileNetworkUtils.isMobileDataEnabled(app));

        return jo;
    }
}

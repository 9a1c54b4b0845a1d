/*
 * Builds the ACC_START log. Its value holds the gid plus a snapshot of network settings: network
 * type, the dual-channel preference, the wifi flag in AppConfig and whether cellular is enabled.
 * Every field is read inside makeValue, so the log reflects the state at the moment the object is
 * constructed.
 */
package com.netease.uu.model.log.boost;

import android.content.Context;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import ei.DeviceInfo;

import com.netease.ps.framework.utils.NetworkHelper;

public class BoostStartLog extends BaseLog {
    public BoostStartLog(String gid) {
        super("ACC_START", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        Context context = AppContext.getContext();
        JsonObject value = JsonObjectFactory.jsonObjectOf("gid", gid);

        value.addProperty("network_type", DeviceInfo.getNetworkType());
        value.addProperty("enable_dual_channel", AppPrefs.isDualChannelEnabled());
        value.addProperty("wifi_enable", AppConfig.wifiEnabled);
        // Cellular state is checked with the application context fetched at the top of the method,
        // so callers need not supply one.
        boolean cellularAvailable = NetworkHelper.isCellularEnabled(context);
        value.addProperty("cellular_enable", cellularAvailable);
        return value;
    }
}

/*
 * Records that the dual-channel tip dialog was shown because the network is unstable: the
 * constructor passes BaseLog a fixed event name and a payload that makeValue builds from the gid
 * plus Wi-Fi and cellular enabled flags.
 */
package com.netease.uu.model.log.doubleAssurance;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;

import util.JsonObjectFactory;

import com.netease.ps.framework.utils.NetworkHelper;

public class BoostDetailDoubleAssuranceTipsDialogDisplayLog extends BaseLog {

    public BoostDetailDoubleAssuranceTipsDialogDisplayLog(String gid) {
        super("DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE", makeValue(gid));
    }

    /**
     * Static because it runs inside the super(...) argument, before any instance exists; both
     * flags are read once here, so the payload reflects the state when the log object is built.
     */
    private static JsonElement makeValue(String gid) {
        Context context = AppContext.getContext();
        JsonObject result = JsonObjectFactory.create("gid", gid);
        result.addProperty("wifi_enable", AppConfig.wifiEnabled);
        result.addProperty("cellular_enable", NetworkHelper.isCellularEnabled(context));
        return result;
    }
}

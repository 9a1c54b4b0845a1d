/*
 * Logs this enable-button click as a BaseLog event whose payload holds two flags, wifi_enable and
 * cellular_enable. The Wi-Fi flag is copied from the static AppConfig.wifiEnabled field, so it is
 * whatever that field holds at the time; the cellular flag comes from
 * NetworkHelper.isCellularEnabled with the app context.
 */
package com.netease.uu.model.log.doubleAssurance;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.utils.NetworkHelper;

public class ClickEnableDoubleAssuranceInBoostDetailLog extends BaseLog {

    public ClickEnableDoubleAssuranceInBoostDetailLog() {
        super("ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE", makeValue());
    }

    /**
     * Builds the payload before super() runs. The two flags reflect network state at construction,
     * and no gid is recorded.
     */
    private static JsonElement makeValue() {
        Context context = AppContext.getContext();
        JsonObject result = new JsonObject();
        result.addProperty("wifi_enable", AppConfig.wifiEnabled);
        result.addProperty("cellular_enable", NetworkHelper.isCellularEnabled(context));
        return result;
    }
}

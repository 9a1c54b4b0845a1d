/*
 * Records a cancel click in the dual-channel alert that asks for cellular data authorization; the
 * constructor hands BaseLog a fixed event name and a payload with the current Wi-Fi flag from
 * AppConfig and the cellular flag from NetworkHelper.
 */
package com.netease.uu.model.log.doubleAssurance;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.utils.NetworkHelper;

public class ClickCancelDoubleAssuranceCellularDataAuthLog extends BaseLog {

    public ClickCancelDoubleAssuranceCellularDataAuthLog() {
        super("CANCEL_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT", makeValue());
    }

    /**
     * Unlike the dialog display log, no gid is added; the object holds just the two boolean keys,
     * sampled at construction.
     */
    private static JsonElement makeValue() {
        Context context = AppContext.getContext();
        JsonObject result = new JsonObject();
        result.addProperty("wifi_enable", AppConfig.wifiEnabled);
        result.addProperty("cellular_enable", NetworkHelper.isCellularEnabled(context));
        return result;
    }
}

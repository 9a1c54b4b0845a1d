/*
 * Records a click on the enable button of the dual-channel tip, sending BaseLog a payload with a
 * single cellular_authed flag.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import com.netease.uu.utils.AppSettings;

public class ClickEnableDoubleAssuranceInBoostListLog extends BaseLog {

    public ClickEnableDoubleAssuranceInBoostListLog() {
        super("ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_TIPS", makeValue());
    }

    private static JsonElement makeValue() {
        JsonObject result = new JsonObject();
        // The flag is inverted, so a skipped cellular authorization gives false and otherwise
        // true.
        result.addProperty("cellular_authed", !AppSettings.isCellularAuthSkipped());
        return result;
    }
}

/*
 * Logs the answer to the mobile data dialog as a BaseLog event under the
 * DUAL_CHANNEL_MOBILE_DATA_AUTH_BUTTON constant, with the boolean under agree: true for agreed,
 * false for cancelled.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

/**
 * The user answered the mobile data dialog of double assurance: agreed (true) or cancelled.
 */
public class ClickDoubleAssuranceMobileDataDialogLog extends BaseLog {
    public ClickDoubleAssuranceMobileDataDialogLog(boolean agreed) {
        super(DUAL_CHANNEL_MOBILE_DATA_AUTH_BUTTON, makeValue(agreed));
    }

    private static JsonObject makeValue(boolean agreed) {
        JsonObject value = new JsonObject();
        value.addProperty("agree", agreed);
        return value;
    }
}

/*
 * A BaseLog event under the DUAL_CHANNEL_MOBILE_DATA_AUTH_DIALOG constant; unlike the no-payload
 * events, it passes an empty JsonObject as its value.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

/**
 * The settings showed the dialog that asks to let double assurance use mobile data.
 */
public class DoubleAssuranceMobileDataAuthDialogDisplayLog extends BaseLog {
    public DoubleAssuranceMobileDataAuthDialogDisplayLog() {
        super(DUAL_CHANNEL_MOBILE_DATA_AUTH_DIALOG, new JsonObject());
    }
}

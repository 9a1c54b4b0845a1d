/*
 * Records a GUIDE_GP_INSTALL_ALERT_CANCEL_CLICK event. It carries the country code under
 * country_code, built as a one-key JSON object before the base constructor runs.
 */
package com.netease.uu.model.log.login;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class GuideGPInstallAlertCancelClickLog extends OthersLog {
    public GuideGPInstallAlertCancelClickLog(String countryCode) {
        super("GUIDE_GP_INSTALL_ALERT_CANCEL_CLICK", makeParam(countryCode));
    }

    private static JsonObject makeParam(String countryCode) {
        return JsonObjectFactory.create("country_code", countryCode);
    }
}

/*
 * Despite the class name, the event type sent is GUIDE_GP_INSTALL_ALERT_SHOW. The payload holds
 * the country code under country_code, like the other alert logs here.
 */
package com.netease.uu.model.log.login;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class GuideLoginAlertShowLog extends OthersLog {
    public GuideLoginAlertShowLog(String countryCode) {
        super("GUIDE_GP_INSTALL_ALERT_SHOW", makeParam(countryCode));
    }

    private static JsonObject makeParam(String countryCode) {
        return JsonObjectFactory.create("country_code", countryCode);
    }
}

/*
 * Builds an ONECLICK_LOGIN_FALLBACK_SMSCODE log event whose JSON payload holds an integer carrier
 * and an error_message string.
 */
package com.netease.uu.model.log.login;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OneClickLoginFallbackSmsLog extends OthersLog {

    public OneClickLoginFallbackSmsLog(int carrier, String errorMessage) {
        super("ONECLICK_LOGIN_FALLBACK_SMSCODE", makeParam(carrier, errorMessage));
    }

    private static JsonObject makeParam(int carrier, String errorMessage) {
        JsonObject object = new JsonObject();
        object.addProperty("carrier", carrier);
        // Gson's addProperty stores a null errorMessage as JSON null rather than dropping the key.
        object.addProperty("error_message", errorMessage);
        return object;
    }
}

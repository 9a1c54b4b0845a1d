/*
 * Builds an ONECLICK_LOGIN_GET_PHONE_RESULT event holding the carrier, a 1/0 result flag and an
 * error message. Its field layout matches OneClickLoginResultLog, except that error_message takes
 * the place of retry_times.
 */
package com.netease.uu.model.log.login;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OneClickPrefetchResultLog extends OthersLog {

    public OneClickPrefetchResultLog(int carrier, boolean result, String errorMessage) {
        super("ONECLICK_LOGIN_GET_PHONE_RESULT", makeParam(carrier, result, errorMessage));
    }

    private static JsonObject makeParam(int carrier, boolean result, String errorMessage) {
        JsonObject object = new JsonObject();
        object.addProperty("carrier", carrier);
        object.addProperty("result", result ? 1 : 0);
        // A null message is stored as JSON null.
        object.addProperty("error_message", errorMessage);
        return object;
    }
}

/*
 * Builds an ONECLICK_LOGIN_RESULT event whose JSON payload stores the carrier, the boolean result
 * and the retry count, all as integers.
 */
package com.netease.uu.model.log.login;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OneClickLoginResultLog extends OthersLog {

    public OneClickLoginResultLog(int carrier, boolean result, int retryTimes) {
        super("ONECLICK_LOGIN_RESULT", makeParam(carrier, result, retryTimes));
    }

    private static JsonObject makeParam(int carrier, boolean result, int retryTimes) {
        JsonObject object = new JsonObject();
        object.addProperty("carrier", carrier);
        // The boolean becomes 1 or 0, so true is sent as "result": 1.
        object.addProperty("result", result ? 1 : 0);
        object.addProperty("retry_times", retryTimes);
        return object;
    }
}

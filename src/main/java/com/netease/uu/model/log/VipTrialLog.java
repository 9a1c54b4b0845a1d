/*
 * Builds a VIP_TRIAL log entry whose value is a JSON object of the three flags login, close and
 * achieved, each always present.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VipTrialLog extends BaseLog {

    public VipTrialLog(boolean login, boolean close, boolean achieved) {
        super("VIP_TRIAL", makeValue(login, close, achieved));
    }

    private static JsonElement makeValue(boolean login, boolean close, boolean achieved) {
        JsonObject out = new JsonObject();
        out.addProperty("login", login);
        out.addProperty("close", close);
        out.addProperty("achieved", achieved);
        return out;
    }
}

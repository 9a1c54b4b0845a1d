/*
 * Logs the push on/off state under type "PUSH_STATE", with the value {"enable": bool}.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

public class PushStateLog extends OthersLog {

    public PushStateLog(boolean isEnabled) {
        super("PUSH_STATE", makeValue(isEnabled));
    }

    /**
     * Static because it runs inside the super(...) argument, before the object exists.
     */
    private static JsonObject makeValue(boolean isEnabled) {
        JsonObject valueObj = new JsonObject();
        valueObj.addProperty("enable", isEnabled);
        return valueObj;
    }
}

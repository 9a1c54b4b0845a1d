/*
 * Builds an ONECLICK_LOGIN_PAGE_SELECTION log event whose payload is a single integer "result"
 * field, passed through unchanged from the constructor.
 */
package com.netease.uu.model.log.login;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OneClickLoginPageSelection extends OthersLog {

    public OneClickLoginPageSelection(int result) {
        super("ONECLICK_LOGIN_PAGE_SELECTION", makeValue(result));
    }

    private static JsonObject makeValue(int result) {
        JsonObject object = new JsonObject();
        object.addProperty("result", result);
        return object;
    }
}

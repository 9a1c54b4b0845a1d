/*
 * Builds an ONECLICK_LOGIN_PAGE_SHOW event whose payload holds the carrier and the constructor's
 * type argument under the key "scene".
 */
package com.netease.uu.model.log.login;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OneClickLoginPageShowLog extends OthersLog {

    public OneClickLoginPageShowLog(int carrier, String type) {
        super("ONECLICK_LOGIN_PAGE_SHOW", makeParam(carrier, type));
    }

    private static JsonObject makeParam(int carrier, String scene) {
        JsonObject object = new JsonObject();
        object.addProperty("carrier", carrier);
        // A null or empty type becomes "others", so scene always holds non-empty text.
        object.addProperty("scene", TextUtils.isEmpty(scene) ? "others" : scene);
        return object;
    }
}

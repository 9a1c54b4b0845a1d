/*
 * Builds a PHONE_LOGIN_PAGE_SHOW event whose only payload field is "scene", filled from the
 * constructor's type argument.
 */
package com.netease.uu.model.log.login;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class PhoneLoginPageShowLog extends OthersLog {

    public PhoneLoginPageShowLog(String type) {
        super("PHONE_LOGIN_PAGE_SHOW", makeParam(type));
    }

    private static JsonObject makeParam(String scene) {
        JsonObject object = new JsonObject();
        // Falls back to "others" when type is null or empty.
        object.addProperty("scene", TextUtils.isEmpty(scene) ? "others" : scene);
        return object;
    }
}

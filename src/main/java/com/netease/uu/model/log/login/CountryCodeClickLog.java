/*
 * Builds a COUNTRY_CODE_CLICK log event whose JSON payload carries a single integer "scene" field
 * taken from the CountryCodeClickScene constants.
 */
package com.netease.uu.model.log.login;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CountryCodeClickLog extends OthersLog {
    /**
     * Lists the scene codes, but nothing here checks the value, so callers can still pass any int.
     */
    public @interface CountryCodeClickScene {
        int LOGIN = 0;
        int EDIT_PHONE = 1;
    }

    public CountryCodeClickLog(@CountryCodeClickScene int scene) {
        super("COUNTRY_CODE_CLICK", makeParam(scene));
    }

    private static JsonObject makeParam(int scene) {
        JsonObject object = new JsonObject();
        object.addProperty("scene", scene);
        return object;
    }
}

/*
 * Records a successful Google login, logging source under the key gid and via under the key via in
 * one value object.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneGoogleLoginSuccessLog extends OthersLog {
    public UZoneGoogleLoginSuccessLog(String source, String via) {
        super("U_ZONE_GOOGLE_LOGIN_SUCCESS", makeParams(source, via));
    }

    private static JsonObject makeParams(String source, String via) {
        return HashUtils.createFrom("gid", source, "via", via);
    }
}

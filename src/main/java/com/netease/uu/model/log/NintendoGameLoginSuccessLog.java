/*
 * Builds a NINTENDO_GAME_LOGIN_SUCCESS event under OthersLog whose value holds only gid.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class NintendoGameLoginSuccessLog extends OthersLog {

    public NintendoGameLoginSuccessLog(String gid) {
        super("NINTENDO_GAME_LOGIN_SUCCESS", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjects.create("gid", gid);
    }
}

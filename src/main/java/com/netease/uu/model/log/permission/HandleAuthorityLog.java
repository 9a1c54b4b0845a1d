/*
 * Logs a permission grant or denial with tag and action in the payload. The private constructor
 * leaves newDenied and newGrantedLog as the only ways to create one. Each factory fixes the action
 * string, and is_system picks the SYSTEM or UU event type.
 */
package com.netease.uu.model.log.permission;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HandleAuthorityLog extends OthersLog {

    private HandleAuthorityLog(boolean is_system, String tag, @Action String action) {
        super(getType(is_system), makeValue(tag, action));
    }

    private static JsonObject makeValue(String tag, String action) {
        return HashUtils.jsonOf("tag", tag, "action", action);
    }

    public static HandleAuthorityLog newDenied(boolean is_system, String tag) {
        return new HandleAuthorityLog(is_system, tag, Action.DENIED);
    }

    public static HandleAuthorityLog newGrantedLog(boolean is_system, String tag) {
        return new HandleAuthorityLog(is_system, tag, Action.GRANTED);
    }

    private static String getType(boolean is_system) {
        return is_system ? "HANDLE_AUTHORITY_SYSTEM" : "HANDLE_AUTHORITY_UU";
    }

    /**
     * SOURCE retention drops the annotation at compile time. It only marks which strings an action
     * parameter should take, and its two constants are those values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        String GRANTED = "granted";
        String DENIED = "denied";
    }
}

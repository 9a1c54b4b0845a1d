/*
 * Builds a SHORTCUT_LAUNCH log event recording the gid launched from a shortcut and whether the
 * launch worked.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShortcutLaunchLog extends BaseLog {
    public ShortcutLaunchLog(String gid, boolean success) {
        super("SHORTCUT_LAUNCH", makeValue(gid, success));
    }

    private static JsonElement makeValue(String gid, boolean success) {
        final JsonObject object = JsonObjects.create("gid", gid);
        // true logs result "success", false logs "failed", so the value is a word rather than a
        // JSON boolean.
        object.addProperty("result", success ? "success" : "failed");
        return object;
    }
}

/*
 * Builds a CLIPBOARD_DIALOG_SHOW event under OthersLog, not BaseLog, with a JSON value of gid and
 * scene.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonObject;

public class ClipboardDialogShowLog extends OthersLog {
    public ClipboardDialogShowLog(String gid, String scene) {
        super("CLIPBOARD_DIALOG_SHOW", makeValue(gid, scene));
    }

    private static JsonObject makeValue(String gid, String scene) {
        return JsonObjectPairs.of("gid", gid, "scene", scene);
    }
}

/*
 * Builds a CLIPBOARD_DIALOG_POSITIVE_BTN_CLICKED event under OthersLog, not BaseLog, with a JSON
 * value of gid and scene.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonObject;

public class ClipboardDialogPositiveBtnClickedLog extends OthersLog {
    public ClipboardDialogPositiveBtnClickedLog(String gid, String scene) {
        super("CLIPBOARD_DIALOG_POSITIVE_BTN_CLICKED", makeValue(gid, scene));
    }

    private static JsonObject makeValue(String gid, String scene) {
        return JsonObjectPairs.of("gid", gid, "scene", scene);
    }
}

/*
 * Builds a GENERAL_DIALOG_SHOW event under OthersLog whose value holds only the dialog id.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class GeneralDialogShowLog extends OthersLog {
    public GeneralDialogShowLog(String id) {
        super("GENERAL_DIALOG_SHOW", makeValue(id));
    }

    private static JsonObject makeValue(String id) {
        return JsonObjects.create("id", id);
    }
}

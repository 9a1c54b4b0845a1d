/*
 * Builds a GENERAL_DIALOG_BUTTON_CLICK event under OthersLog recording the dialog id, the not_show
 * flag and which button was pressed.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class GeneralDialogButtonClickLog extends OthersLog {
    public GeneralDialogButtonClickLog(String id, boolean notShow, int button) {
        super("GENERAL_DIALOG_BUTTON_CLICK", makeValue(id, notShow, button));
    }

    private static JsonObject makeValue(String id, boolean notShow, int button) {
        final JsonObject object = JsonObjects.create("id", id);
        object.addProperty("not_show", notShow);
        // button is logged as the raw int the caller passes. No mapping to names happens here.
        object.addProperty("button", button);
        return object;
    }
}

/*
 * Builds a REQUIRE_PUSH_PERMISSION_DIALOG_SHOW event under OthersLog whose value holds only the
 * scene in which the dialog appeared.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class RequirePushPermissionDialogShowLog extends OthersLog {
    public RequirePushPermissionDialogShowLog(String scene) {
        super("REQUIRE_PUSH_PERMISSION_DIALOG_SHOW", makeValue(scene));
    }

    private static JsonObject makeValue(String scene) {
        final JsonObject object = JsonObjects.create("scene", scene);
        return object;
    }
}

/*
 * Builds a REQUIRE_PERMISSION_BUTTON_CLICK event under OthersLog recording the scene and whether
 * the flow continued.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class RequirePermissionButtonClickLog extends OthersLog {
    public RequirePermissionButtonClickLog(String scene, boolean continueFlow) {
        super("REQUIRE_PERMISSION_BUTTON_CLICK", makeValue(scene, continueFlow));
    }

    private static JsonObject makeValue(String scene, boolean continueFlow) {
        final JsonObject object = JsonObjects.create("scene", scene);
        // Stored under the key continue, because that word is reserved in Java and cannot name the
        // parameter.
        object.addProperty("continue", continueFlow);
        return object;
    }
}

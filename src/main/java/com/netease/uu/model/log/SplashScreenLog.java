/*
 * Builds a SPLASH_SCREEN log event recording the splash id and whether the skip button or the
 * image was clicked.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SplashScreenLog extends BaseLog {
    public SplashScreenLog(String id, boolean skipButtonClick, boolean imageClick) {
        super("SPLASH_SCREEN", makeValue(id, skipButtonClick, imageClick));
    }

    private static JsonElement makeValue(String id, boolean skipButtonClick, boolean imageClick) {
        final JsonObject object = JsonObjects.create("id", id);
        // Both flags are stored as JSON booleans, unlike the result strings other logs use. Both
        // may be false when neither was clicked.
        object.addProperty("skip_button_click", skipButtonClick);
        object.addProperty("image_click", imageClick);
        return object;
    }
}

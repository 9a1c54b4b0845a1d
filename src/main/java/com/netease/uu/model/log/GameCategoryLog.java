/*
 * Builds a GAME_CATEGORY log event whose value holds only the category name.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;

public class GameCategoryLog extends BaseLog {

    public GameCategoryLog(String name) {
        super("GAME_CATEGORY", makeValue(name));
    }

    private static JsonElement makeValue(String name) {
        return JsonObjects.create("name", name);
    }
}

/*
 * Builds a "VALID_GAME_SEARCH" log event whose value is a JSON object holding the searched text as
 * its only "content" property.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;

public class ValidGameSearchLog extends BaseLog {
    public ValidGameSearchLog(String content) {
        super("VALID_GAME_SEARCH", makeValue(content));
    }

    private static JsonElement makeValue(String content) {
        return JsonObjectFactory.singleProperty("content", content);
    }
}

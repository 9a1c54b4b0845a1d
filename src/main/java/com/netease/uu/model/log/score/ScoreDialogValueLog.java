/*
 * Records a SCORE_DIALOG_VALUE event with the usual id and reason keys plus the chosen star count.
 */
package com.netease.uu.model.log.score;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ScoreDialogValueLog extends BaseLog {

    public ScoreDialogValueLog(String id, String action, int star) {
        super("SCORE_DIALOG_VALUE", makeValue(id, action, star));
    }

    private static JsonObject makeValue(String id, String action, int star) {
        JsonObject jsonObject = HashUtils.jsonOf("id", id, "reason", action);
        // The int overload stores a JSON number, so star 4 becomes "stars": 4 rather than the
        // string "4".
        jsonObject.addProperty("stars", star);
        return jsonObject;
    }

}

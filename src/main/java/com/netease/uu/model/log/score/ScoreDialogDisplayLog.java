/*
 * Records a DISPLAY_SCORE_DIALOG event. Its payload has the keys id and reason, filled from the
 * constructor's two arguments in the order given.
 */
package com.netease.uu.model.log.score;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ScoreDialogDisplayLog extends BaseLog {

    public ScoreDialogDisplayLog(String reason, String time) {
        super("DISPLAY_SCORE_DIALOG", makeValue(reason, time));
    }

    private static JsonObject makeValue(String reason, String time) {
        return HashUtils.jsonOf("id", reason, "reason", time);
    }

}

/*
 * Records a CLOSE_SCORE_DIALOG event with id and reason keys. Unlike the share and login logs, it
 * extends BaseLog rather than OthersLog.
 */
package com.netease.uu.model.log.score;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ScoreDialogCloseLog extends BaseLog {

    public ScoreDialogCloseLog(String id, String reason) {
        super("CLOSE_SCORE_DIALOG", makeValue(id, reason));
    }

    private static JsonObject makeValue(String id, String reason) {
        return HashUtils.jsonOf("id", id, "reason", reason);
    }

}

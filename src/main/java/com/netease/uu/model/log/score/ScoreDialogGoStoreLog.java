/*
 * Records a SCORE_DIALOG_GO_STORE event. The action argument is stored under the key reason,
 * following the id/reason layout the score-dialog logs share.
 */
package com.netease.uu.model.log.score;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ScoreDialogGoStoreLog extends BaseLog {

    public ScoreDialogGoStoreLog(String id, String action) {
        super("SCORE_DIALOG_GO_STORE", makeValue(id, action));
    }

    private static JsonObject makeValue(String id, String action) {
        return HashUtils.jsonOf("id", id, "reason", action);
    }
}

/*
 * Sends the ACC_DETAIL_FEEDBACK_BTN event through BaseLog, with a value that holds just the gid.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class BoostDetailClickFeedbackLog extends BaseLog {
    public BoostDetailClickFeedbackLog(String gid) {
        super("ACC_DETAIL_FEEDBACK_BTN", makeValue(gid));
    }

    /**
     * Static, since it runs before the object exists.
     */
    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}

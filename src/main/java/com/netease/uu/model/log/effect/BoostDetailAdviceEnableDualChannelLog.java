/*
 * Sends the ACC_DETAIL_ADVICE_ENABLE_DUAL_CHANNEL_BTN event through BaseLog, carrying only the
 * given gid.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class BoostDetailAdviceEnableDualChannelLog extends BaseLog {
    public BoostDetailAdviceEnableDualChannelLog(String gid) {
        super("ACC_DETAIL_ADVICE_ENABLE_DUAL_CHANNEL_BTN", makeValue(gid));
    }

    /**
     * Static, because the payload must exist before super, which has to run first.
     */
    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.create("gid",gid);
    }
}

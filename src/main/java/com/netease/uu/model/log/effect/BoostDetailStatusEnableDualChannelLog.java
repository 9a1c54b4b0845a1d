/*
 * Sends the ACC_DETAIL_STATUS_ENABLE_DUAL_CHANNEL_BTN event through BaseLog, with a value that
 * holds only the gid.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class BoostDetailStatusEnableDualChannelLog extends BaseLog {
    public BoostDetailStatusEnableDualChannelLog(String gid) {
        super("ACC_DETAIL_STATUS_ENABLE_DUAL_CHANNEL_BTN", makeValue(gid));
    }

    /**
     * Static, because it is evaluated inside the super call.
     */
    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.create("gid",gid);
    }
}

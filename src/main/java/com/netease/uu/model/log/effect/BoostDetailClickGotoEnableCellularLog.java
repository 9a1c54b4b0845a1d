/*
 * Sends the ACC_DETAIL_ADVICE_ENABLE_CELLULAR_BTN event through BaseLog, with a value that holds
 * only the gid.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class BoostDetailClickGotoEnableCellularLog extends BaseLog {
    public BoostDetailClickGotoEnableCellularLog(String gid) {
        super("ACC_DETAIL_ADVICE_ENABLE_CELLULAR_BTN", makeValue(gid));
    }

    /**
     * Static, because it is evaluated as a super argument.
     */
    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}

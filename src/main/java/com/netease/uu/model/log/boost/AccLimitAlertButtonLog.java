/*
 * Builds the ACC_LIMIT_ALERT_BTN_CLICK log, whose parameter object carries gid, title, id and
 * btn_type for the alert button that was pressed.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class AccLimitAlertButtonLog extends OthersLog {
    public AccLimitAlertButtonLog(String gid, String title, String id, String btnType) {
        super("ACC_LIMIT_ALERT_BTN_CLICK", makeParam(gid, title, id, btnType));
    }

    private static JsonObject makeParam(String gid, String title, String id, String btnType) {
        JsonObject param = HashUtils.jsonObjectOf("gid", gid, "title", title);

        // The helper call above takes only the gid and title pairs, so id and btn_type are added
        // to the returned object afterwards.
        param.addProperty("id", id);
        param.addProperty("btn_type", btnType);
        return param;
    }
}

/*
 * Sends ACC_DETAIL_FOLDING_STATUS_CHANGE through OthersLog with the gid and the state the panel
 * ended in.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoostDetailFoldingStatusChangeLog extends OthersLog {
    public BoostDetailFoldingStatusChangeLog(String gid, boolean isExpand) {
        super("ACC_DETAIL_FOLDING_STATUS_CHANGE", makeParam(gid, isExpand));
    }

    private static JsonObject makeParam(String gid, boolean isExpand) {
        JsonObject param = JsonObjectFactory.create("gid", gid);
        // The boolean becomes a number: 1 when expanded, 0 when folded.
        param.addProperty("end_state", isExpand ? 1 :0);
        return param;
    }
}

/*
 * Sends ACC_DETAIL_PV_TIME through BaseLog with the gid and the time elapsed since startAt.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class BoostDetailStayTimeLog extends BaseLog {
    public BoostDetailStayTimeLog(String gid, long startAt) {
        super("ACC_DETAIL_PV_TIME", makeValue(gid, startAt));
    }

    private static JsonElement makeValue(String gid, long startAt) {
        JsonObject valueItem = JsonObjectFactory.create("gid", gid);
        // startAt must come from SystemClock.elapsedRealtime() as well, because both count
        // milliseconds since boot. For example, startAt 10000 and now 25000 give 15000.
        valueItem.addProperty("time", SystemClock.elapsedRealtime() - startAt);
        return valueItem;
    }
}

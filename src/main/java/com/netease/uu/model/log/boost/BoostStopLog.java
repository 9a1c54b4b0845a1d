/*
 * Builds the ACC_STOP log when a boost ends. makeValue gathers the gid, acc_id, formatted start
 * time, ping and loss, the gids of all games the database lists as accelerated, and the current
 * network settings. The six-argument constructor runs the five-argument one first, then adds
 * use_divider2 to the value it already built.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import android.content.Context;

import com.netease.uu.utils.TimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;

import com.netease.ps.framework.utils.NetworkHelper;

public class BoostStopLog extends BaseLog {
    public BoostStopLog(String gid, String accelId, long startTime, int ping, int loss) {
        super("ACC_STOP", makeValue(gid, accelId, startTime, ping, loss));
    }

    /** useDivider2: the boost went through the second traffic divider. */
    public BoostStopLog(String gid, String accelId, long startTime, int ping, int loss, boolean useDivider2) {
        // Chaining to the other constructor fills the inherited value field first; the cast below
        // works because makeValue always returns a JsonObject.
        this(gid, accelId, startTime, ping, loss);
        ((JsonObject) value).addProperty("use_divider2", useDivider2);
    }

    private static JsonElement makeValue(String gid, String accelId, long startTime, int ping, int loss) {
        Context context = AppContext.getContext();
        JsonObject value = HashUtils.jsonObjectOf("gid", gid, "acc_id", accelId);

        // startTime is a raw long, turned into the log's text form by TimeFormatter.toLogTime.
        value.addProperty("start_time", TimeFormatter.toLogTime(startTime));
        value.addProperty("ping", ping);
        value.addProperty("loss", loss);

        JsonArray accGids = new JsonArray();
        // This database query runs synchronously inside the constructor. When no games are
        // accelerated, accelerated_gids is still written, as an empty array.
        for (Game g : AppDatabase.getInstance().gameDao().getAcceleratedGames()) {
            accGids.add(g.gid);
        }
        value.add("accelerated_gids", accGids);

        value.addProperty("enable_dual_channel", AppPrefs.isDualChannelEnabled());
        value.addProperty("wifi_enable", AppConfig.wifiEnabled);
        boolean cellularAvailable = NetworkHelper.isCellularEnabled(context);
        value.addProperty("cellular_enable", cellularAvailable);

        // network_stack is always written as the fixed string "system".
        value.addProperty("network_stack", "system");
        return value;
    }
}

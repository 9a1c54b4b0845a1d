/*
 * Builds the ACC_STOP log entry from the game id, the acceleration id, the start time and the ping
 * and loss figures. It adds the gids of every game the DAO currently reports as accelerated, plus
 * the dual-channel, Wi-Fi and mobile-data switches. Unlike the start and success logs, it records
 * no network type.
 */
package com.netease.uu.model.log.boost;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.ps.framework.utils.MobileNetworkUtils;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.utils.DualChannelUtils;
import com.netease.uu.utils.WifiUtils;

import java.util.List;

public class AccStopLog extends BaseLog {
    public AccStopLog(String gid, String accId, long startTime, int ping, int loss) {
        super("ACC_STOP", makeValue(gid, accId, startTime, ping, loss));
    }

    private static JsonElement makeValue(String gid, String accId, long startTime, int ping, int loss) {
        Context app = UUApplication.getInstance().getApplicationContext();
        JsonObject jo = new JsonObject();

        jo.addProperty("gid", gid);
        jo.addProperty("acc_id", accId);
        // startTime is passed through unchanged as a long; no unit conversion happens here.
        jo.addProperty("start_time", startTime);
        jo.addProperty("ping", ping);
        jo.addProperty("loss", loss);
        JsonArray acceleratedGids = new JsonArray();
        // A database read on the calling thread, made every time this log is constructed.
        List<Game> acceleratedGames = AppDatabase.getInstance().gameDao().getAcceleratedGames();
        // Array order follows the list from getAcceleratedGames, and duplicates are kept. An empty
        // list still adds the key with an empty array.
        for (Game acceleratedGame : acceleratedGames) {
            acceleratedGids.add(acceleratedGame.gid);
        }
        jo.add("accelerated_gids", acceleratedGids);
        jo.addProperty("enable_dual_channel", DualChannelUtils.isDualChannelEnabled());
        jo.addProperty("wifi_enable", WifiUtils.isWifiEnabled());
        jo.addProperty("cellular_enable", MobileNetworkUtils.isMobileDataEnabled(app));

        return jo;
    }
}

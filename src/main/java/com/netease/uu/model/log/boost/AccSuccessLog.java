/*
 * Builds the ACC_SUCCESS log entry from the acceleration result: ids, rear delay, ping, loss and
 * time spent. It adds the current network type, the gids the DAO reports as accelerated, and the
 * dual-channel, Wi-Fi and mobile-data switches. Everything except the constructor arguments is
 * read at construction time.
 */
package com.netease.uu.model.log.boost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.ps.framework.utils.MobileNetworkUtils;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.DualChannelUtils;
import com.netease.uu.utils.WifiUtils;

import java.util.List;

public class AccSuccessLog extends BaseLog {
    public AccSuccessLog(String gid, String accId, String frontAccId, int rearDelay, int ping, int loss, long spendTime) {
        super("ACC_SUCCESS", makeValue(gid, accId, frontAccId, rearDelay, ping, loss, spendTime));
    }

    /**
     * The parameters follow the constructor's order, with rearDelay fourth before ping, while the
     * JSON writes ping before rear_delay. Callers must keep this positional order, since both are
     * plain ints and a swap would not be caught.
     */
    private static JsonElement makeValue(String gid, String accId, String frontAccId, int rearDelay, int ping, int loss, long spendTime) {
        JsonObject jo = new JsonObject();

        jo.addProperty("gid", gid);
        jo.addProperty("acc_id", accId);
        jo.addProperty("front_acc_id", frontAccId);
        jo.addProperty("ping", ping);
        jo.addProperty("rear_delay", rearDelay);
        jo.addProperty("loss", loss);
        // spendTime is stored as the raw long supplied by the caller.
        jo.addProperty("spend_time", spendTime);
        jo.addProperty("network_type", NetworkUtils.getNetworkType());
        JsonArray acceleratedGids = new JsonArray();
        // Each construction performs this query. An empty result still writes accelerated_gids as
        // an empty array.
        List<Game> acceleratedGames = AppDatabase.getInstance().gameDao().getAcceleratedGames();
        for (Game acceleratedGame : acceleratedGames) {
            acceleratedGids.add(acceleratedGame.gid);
        }
        jo.add("accelerated_gids", acceleratedGids);
        jo.addProperty("enable_dual_channel", DualChannelUtils.isDualChannelEnabled());
        jo.addProperty("wifi_enable", WifiUtils.isWifiEnabled());
        // The context is fetched inline here, so UUApplication.getInstance() must be non-null when
        // this log is built.
        jo.addProperty("cellular_enable", MobileNetworkUtils.isMobileDataEnabled(UUApplication.getInstance().getApplicationContext()));

        return jo;
    }
}

/*
 * Builds the ACC_SUCCESS log when a boost succeeds. makeValue records the gid, acc_id,
 * front_acc_id, ping, rear_delay, loss, spend_time and network type, the gids of every game the
 * database lists as accelerated, and the dual-channel, wifi and cellular settings. The
 * eight-argument constructor delegates to the seven-argument one, then adds use_divider2 to the
 * finished object. Unlike ACC_STOP, this log has no start_time and no formatted time field.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import ei.DeviceInfo;

import com.netease.ps.framework.utils.NetworkHelper;

public class BoostSuccessLog extends BaseLog {
    public BoostSuccessLog(String gid, String accelId, String frontAccelId, int rearDelay, int ping, int loss, long spendTime) {
        super("ACC_SUCCESS", makeValue(gid, accelId, frontAccelId, rearDelay, ping, loss, spendTime));
    }

    /** useDivider2: the boost went through the second traffic divider. */
    public BoostSuccessLog(String gid, String accelId, String frontAccelId, int rearDelay, int ping, int loss, long spendTime,
                           boolean useDivider2) {
        // Delegation must come first so that value exists; the JsonObject cast depends on
        // makeValue returning a JsonObject.
        this(gid, accelId, frontAccelId, rearDelay, ping, loss, spendTime);
        ((JsonObject) value).addProperty("use_divider2", useDivider2);
    }

    private static JsonElement makeValue(String gid, String accelId, String frontAccelId, int rearDelay, int ping, int loss, long spendTime) {
        JsonObject value = HashUtils.jsonObjectOf("gid", gid, "acc_id", accelId);

        value.addProperty("front_acc_id", frontAccelId);
        value.addProperty("ping", ping);
        value.addProperty("rear_delay", rearDelay);
        value.addProperty("loss", loss);
        // spendTime is written as the raw long it arrives as, with no formatting.
        value.addProperty("spend_time", spendTime);

        value.addProperty("network_type", DeviceInfo.getNetworkType());

        JsonArray accGids = new JsonArray();
        // The accelerated-game list is read from the database at construction time; an empty
        // result still produces an empty accelerated_gids array.
        for (Game g : AppDatabase.getInstance().gameDao().getAcceleratedGames()) {
            accGids.add(g.gid);
        }
        value.add("accelerated_gids", accGids);

        value.addProperty("enable_dual_channel", AppPrefs.isDualChannelEnabled());
        value.addProperty("wifi_enable", AppConfig.wifiEnabled);
        // The context is fetched inline from AppContext here, not held in a local as in ACC_STOP.
        boolean cellularAvailable = NetworkHelper.isCellularEnabled(AppContext.getContext());
        value.addProperty("cellular_enable", cellularAvailable);

        // network_stack is always the literal "system".
        value.addProperty("network_stack", "system");
        return value;
    }
}

/*
 * Builds a "THIRD_PART_DOWNLOAD_CLICK" log event for a game, recording whether it is a new
 * download or an upgrade, its gid, the current network type, Wi-Fi signal and storage, and the
 * version code of its download info.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;

import ei.DeviceInfo;

public class ThirdPartGameDownloadClickLog extends BaseLog {
    public ThirdPartGameDownloadClickLog(Game game) {
        super("THIRD_PART_DOWNLOAD_CLICK", makeValue(game));
    }

    private static JsonElement makeValue(Game game) {
        JsonObject ret = new JsonObject();
        // The new state is checked first. A game in neither state gets no "type" key at all.
        if (game.isNewState()) {
            ret.addProperty("type", "new");
        } else if (game.isUpgradeState()) {
            ret.addProperty("type", "upgrade");
        }

        ret.addProperty("gid", game.gid);

        ret.addProperty("network_type", DeviceInfo.getNetworkType());
        ret.addProperty("wifi_signal_strength", DeviceInfo.getWifiSignalStrength());
        ret.addProperty("storage_info", DeviceInfo.getStorageInfo());

        DownloadInfo downloadInfo = game.downloadInfo;
        // The version code is written only when the game carries download info.
        if (downloadInfo != null) {
            ret.addProperty("game_version_code", downloadInfo.versionCode);
        }
        return ret;
    }
}

/*
 * Records the start of a game download from the Game alone, reading network type, Wi-Fi signal
 * strength and storage info from DeviceInfo when the log is constructed.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.DeviceInfo;

public class GameDownloadStartLog extends BaseLog {

    public GameDownloadStartLog(Game game) {
        super("GAME_DOWNLOAD_START", makeValue(game));
    }

    private static JsonElement makeValue(Game game) {
        JsonObject jsonObject = new JsonObject();
        // Same type rule as the other download logs: new before upgrade, and no key otherwise;
        // this payload carries no duration or byte count.
        if (game.isNewState()) {
            jsonObject.addProperty("type", "new");
        } else if (game.isUpgradeState()) {
            jsonObject.addProperty("type", "upgrade");
        }
        jsonObject.addProperty("gid", game.gid);
        jsonObject.addProperty("network_type", DeviceInfo.networkType());
        jsonObject.addProperty("wifi_signal_strength", DeviceInfo.wifiSignalStrength());
        jsonObject.addProperty("storage_info", DeviceInfo.storageInfo());
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        return jsonObject;
    }
}

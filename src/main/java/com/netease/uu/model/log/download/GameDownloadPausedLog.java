/*
 * Records a paused game download with the Game, elapsed duration, downloaded bytes and progress
 * percentage, adding network type and Wi-Fi signal strength from DeviceInfo before passing the
 * JSON to BaseLog.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.DeviceInfo;

public class GameDownloadPausedLog extends BaseLog {

    public GameDownloadPausedLog(Game game, long duration, long downloadedBytes, int percentage) {
        super("GAME_DOWNLOAD_PAUSED", makeValue(game, duration, downloadedBytes, percentage));
    }

    private static JsonElement makeValue(Game game, long duration, long downloadedBytes,
                                         int percentage) {
        JsonObject jsonObject = new JsonObject();
        // Only new or upgrade is written to type, with new checked first.
        if (game.isNewState()) {
            jsonObject.addProperty("type", "new");
        } else if (game.isUpgradeState()) {
            jsonObject.addProperty("type", "upgrade");
        }
        jsonObject.addProperty("gid", game.gid);
        jsonObject.addProperty("duration", duration);
        jsonObject.addProperty("network_type", DeviceInfo.networkType());
        jsonObject.addProperty("wifi_signal_strength", DeviceInfo.wifiSignalStrength());
        jsonObject.addProperty("downloaded_bytes", downloadedBytes);
        // The version keys depend on downloadInfo being present; percentage is added afterwards in
        // every case, as an int such as 42.
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        jsonObject.addProperty("percentage", percentage);
        return jsonObject;
    }
}

/*
 * Records a cancelled game download. The constructor passes BaseLog a payload built from the Game
 * plus the caller's duration, downloaded byte count and finished flag. Network type and Wi-Fi
 * signal strength are read from DeviceInfo while the log is built.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.DeviceInfo;

public class GameDownloadCanceledLog extends BaseLog {

    public GameDownloadCanceledLog(Game game, long duration, long downloadedBytes, boolean finished) {
        super("GAME_DOWNLOAD_CANCELED", makeValue(game, duration, downloadedBytes, finished));
    }

    private static JsonElement makeValue(Game game, long duration, long downloadedBytes,
                                         boolean finished) {
        JsonObject jsonObject = new JsonObject();
        // If both states hold, isNewState wins; when neither holds, the type key is left out
        // rather than set to a default.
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
        jsonObject.addProperty("finished", finished);
        // Without downloadInfo the game_version_code and use_xysdk keys are omitted; game itself
        // must be non-null, since game.isNewState() is called on it first.
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        return jsonObject;
    }
}

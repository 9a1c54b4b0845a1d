/*
 * Records a resumed game download, building a payload from the Game, the bytes already downloaded
 * and readings from DeviceInfo, then handing it to BaseLog under a fixed event name.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.DeviceInfo;

public class GameDownloadContinueLog extends BaseLog {

    public GameDownloadContinueLog(Game game, long downloadedBytes) {
        super("GAME_DOWNLOAD_CONTINUE", makeValue(game, downloadedBytes));
    }

    private static JsonElement makeValue(Game game, long downloadedBytes) {
        JsonObject jsonObject = new JsonObject();
        // type becomes new or upgrade, with new checked first; a game in neither state gets no
        // type key.
        if (game.isNewState()) {
            jsonObject.addProperty("type", "new");
        } else if (game.isUpgradeState()) {
            jsonObject.addProperty("type", "upgrade");
        }
        jsonObject.addProperty("gid", game.gid);
        jsonObject.addProperty("network_type", DeviceInfo.networkType());
        jsonObject.addProperty("wifi_signal_strength", DeviceInfo.wifiSignalStrength());
        // Unlike the cancel and finish logs, this payload adds storage_info and takes no duration.
        jsonObject.addProperty("storage_info", DeviceInfo.storageInfo());
        jsonObject.addProperty("downloaded_bytes", downloadedBytes);
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        return jsonObject;
    }
}

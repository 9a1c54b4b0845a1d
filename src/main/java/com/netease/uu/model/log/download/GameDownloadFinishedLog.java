/*
 * Records a finished game download. makeValue combines the Game, duration, downloaded bytes and an
 * interrupted flag with DeviceInfo readings. When AppSettings holds a download source for this
 * gid, it adds that too, and the result goes to BaseLog.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.DownloadSource;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import com.netease.uu.utils.AppSettings;
import ei.DeviceInfo;

public class GameDownloadFinishedLog extends BaseLog {

    public GameDownloadFinishedLog(Game game, long duration, long downloadedBytes,
                                   boolean interrupted) {
        super("GAME_DOWNLOAD_FINISHED", makeValue(game, duration, downloadedBytes, interrupted));
    }

    private static JsonElement makeValue(Game game, long duration, long downloadedBytes,
                                         boolean interrupted) {
        JsonObject jsonObject = new JsonObject();
        // type is new or upgrade, with new taking precedence; any other state leaves it out.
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
        // interrupted is the caller's flag, stored as given next to the byte count.
        jsonObject.addProperty("interrupted", interrupted);
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        // The source is looked up by gid; when none is stored, all three of album, from and
        // location are skipped, so consumers see payloads without them.
        DownloadSource downloadSource = AppSettings.getDownloadSource(game.gid);
        if (downloadSource != null) {
            jsonObject.addProperty("album", downloadSource.getAlbumId());
            jsonObject.addProperty("from", downloadSource.getFrom());
            jsonObject.addProperty("location", downloadSource.getLocation());
        }
        return jsonObject;
    }
}

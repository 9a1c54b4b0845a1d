/*
 * Records a failed game download. The constructor forwards the Game, elapsed duration, downloaded
 * bytes, progress percentage and a cause string into makeValue, and the resulting JSON goes to
 * BaseLog. The Cause annotation lists the cause strings; with SOURCE retention it only marks the
 * parameter, and nothing checks the value at runtime.
 */
package com.netease.uu.model.log.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import ei.DeviceInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameDownloadFailedLog extends BaseLog {

    /**
     * Any string still compiles and is sent as given; for example Cause.MD5 yields "cause":"md5".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Cause {
        String OUT_OF_SPACE = "out_of_space";
        String SIZE_MISMATCH = "size_mismatch";
        String FILE_NOT_FOUND = "file_not_found";
        String MD5 = "md5";
        String OTHER = "other";
    }

    public GameDownloadFailedLog(Game game, long duration, long downloadedBytes, int percentage,
                                 @Cause String cause) {
        super("GAME_DOWNLOAD_FAILED", makeValue(game, duration, downloadedBytes, percentage,
                cause));
    }

    private static JsonElement makeValue(Game game, long duration, long downloadedBytes,
                                         int percentage, @Cause String cause) {
        JsonObject jsonObject = new JsonObject();
        // Same new or upgrade choice as the other download logs: new is checked first, and
        // otherwise there is no type key.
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
        if (game.downloadInfo != null) {
            jsonObject.addProperty("game_version_code", game.downloadInfo.versionCode);
            jsonObject.addProperty("use_xysdk", game.downloadInfo.useXYSDK());
        }
        // percentage and cause come after the optional downloadInfo keys; Gson stores a null cause
        // as JSON null.
        jsonObject.addProperty("percentage", percentage);
        jsonObject.addProperty("cause", cause);
        return jsonObject;
    }
}

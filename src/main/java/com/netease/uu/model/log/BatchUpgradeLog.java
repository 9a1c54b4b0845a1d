/*
 * Builds a BATCH_UPGRADE log whose JSON value holds upgradeable and accelerated game gids, summed
 * APK sizes, the caller's download total and a network_type from a0.h(), then hands it to BaseLog.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;
import com.netease.uu.utils.a0;

import java.util.List;

public class BatchUpgradeLog extends BaseLog {

    public BatchUpgradeLog(List<Game> upgradeableGames, List<Game> acceleratedGames, long totalSizeToDownload) {
        super("BATCH_UPGRADE", makeValue(upgradeableGames, acceleratedGames, totalSizeToDownload));
    }

    private static JsonElement makeValue(List<Game> upgradeableGames, List<Game> acceleratedGames, long totalSizeToDownload) {
        JsonObject obj = new JsonObject();

        JsonArray upgradeableGids = new JsonArray();
        // Each upgradeable game still adds its gid, but only games with downloadInfo add apkSize;
        // sizes 100 and null give 100.
        long totalSize = 0;
        for (Game game : upgradeableGames) {
            upgradeableGids.add(game.gid);
            if (game.downloadInfo != null) {
                totalSize += game.downloadInfo.apkSize;
            }
        }
        obj.add("upgradeable_gids", upgradeableGids);

        JsonArray acceleratedGids = new JsonArray();
        for (Game game : acceleratedGames) {
            acceleratedGids.add(game.gid);
        }
        obj.add("accelerated_gids", acceleratedGids);

        obj.addProperty("total_size", totalSize);

        // Stored as passed in, independently of the computed totalSize above.
        obj.addProperty("total_size_to_download", totalSizeToDownload);

        obj.addProperty("network_type", a0.h());

        return obj;
    }
}

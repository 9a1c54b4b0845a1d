/*
 * Builds a "BOOST_CONFLICT_BG_CHECK_DIALOG_CANCELED" event through OthersLog. It records the newly
 * requested gid, the gids already present as a JSON array, and the from_bg_to_non_bg flag passed
 * in by the caller.
 */
package com.netease.uu.model.log.bgboost;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class BoostConflictBgCheckDialogCanceledLog extends OthersLog {
    public BoostConflictBgCheckDialogCanceledLog(String newGid, List<String> existedGids, boolean fromBgToNonBg) {
        super("BOOST_CONFLICT_BG_CHECK_DIALOG_CANCELED", makeValue(newGid, existedGids, fromBgToNonBg));
    }

    private static JsonObject makeValue(String newGid, List<String> existedGids, boolean fromBgToNonBg) {
        JsonObject jsonObject = JsonObjectFactory.singleProperty("new_gid", newGid);
        JsonArray jsonArray = new JsonArray();
        // Gids are copied in list order. An empty list yields [], and a null list throws
        // NullPointerException here.
        for (String gid: existedGids) {
            jsonArray.add(gid);
        }
        jsonObject.add("existed_gids", jsonArray);
        jsonObject.addProperty("from_bg_to_non_bg", fromBgToNonBg);
        return jsonObject;
    }
}

/*
 * Builds the CLEAR_ALL_GAMES_HISTORY log value as a JSON object holding every cleared search
 * keyword plus three device readings from ExternalFileHelper, then passes it to BaseLog.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.SearchHistory;

import lib.platform.app.util.ExternalFileHelper;

import java.util.List;

public class ClearAllGamesHistoryLog extends BaseLog {
  public ClearAllGamesHistoryLog(List<SearchHistory> history) {
    super("CLEAR_ALL_GAMES_HISTORY", makeValue(history));
  }

  private static JsonElement makeValue(List<SearchHistory> history) {
    JsonObject jsonObject = new JsonObject();
    JsonArray historyArray = new JsonArray();
    // An empty list gives an empty history array, and a null list throws inside makeValue, before
    // the BaseLog constructor runs.
    for (SearchHistory h : history) {
      historyArray.add(h.keyword);
    }
    jsonObject.add("history", historyArray);
    jsonObject.addProperty("network_type", ExternalFileHelper.networkType());
    jsonObject.addProperty("battery_level", ExternalFileHelper.batteryLevel());
    jsonObject.addProperty("battery_state", ExternalFileHelper.batteryState());
    return jsonObject;
  }
}

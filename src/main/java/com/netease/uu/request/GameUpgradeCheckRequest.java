/*
 * Posts the installed games' version codes so the server can say which have updates. body turns
 * the map into a packages array.
 */
package com.netease.uu.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GameUpgradeCheckResponse;

import java.util.Map;

import requests.BaseRequest;

/**
 * Asks which installed games have a newer version (POST /games/upgrade_check): each package with
 * its installed version code.
 */
public class GameUpgradeCheckRequest extends BaseRequest<GameUpgradeCheckResponse> {
    public GameUpgradeCheckRequest(Map<String, Long> versionCodes, ResponseListener<GameUpgradeCheckResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/games/upgrade_check"), body(versionCodes), GameUpgradeCheckResponse.class, listener);
    }

    private static JsonObject body(Map<String, Long> versionCodes) {
        JsonArray packages = new JsonArray();
        // Each map entry becomes one object. For example, "a.game" mapped to 120 becomes
        // {"package": "a.game", "version_code": 120}. The array follows the map's iteration order,
        // and an empty map sends an empty array.
        for (Map.Entry<String, Long> entry : versionCodes.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("package", entry.getKey());
            item.addProperty("version_code", entry.getValue());
            packages.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("packages", packages);
        return body;
    }
}

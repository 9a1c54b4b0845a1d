/*
 * Logs a baike share attempt as a SHARE_BAIKE event with the baike id, the target platform, and a
 * result string.
 */
package com.netease.uu.model.log;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BaikeShareLog extends BaseLog {

    public BaikeShareLog(String baikeId, String platform, boolean success) {
        super("SHARE_BAIKE", makeValue(baikeId, platform, success));
    }

    private static JsonElement makeValue(String baikeId, String platform, boolean success) {

        JsonObject jsonObject = HashUtils.jsonObjectOf("baike_id", baikeId, "share_platform", platform);
        // The boolean outcome is sent as the text "success" or "failed" rather than as a JSON
        // boolean.
        jsonObject.addProperty("result", success ? "success" : "failed");
        return jsonObject;
    }
}

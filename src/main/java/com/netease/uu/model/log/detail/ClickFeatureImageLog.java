/*
 * Builds a CLICK_FEATURE_IMAGE event whose payload pairs the game id with the URL of the clicked
 * image, in a single HashUtils.of call.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickFeatureImageLog extends BaseLog {

    public ClickFeatureImageLog(String gid, String url) {
        super("CLICK_FEATURE_IMAGE", makeValue(gid, url));
    }

    private static JsonElement makeValue(String gid, String url) {
        return HashUtils.of("gid", gid, "url", url);
    }
}

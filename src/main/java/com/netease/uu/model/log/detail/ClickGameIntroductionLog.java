/*
 * Builds a CLICK_GAME_INTRODUCTION event with the game id and the toggle direction of the
 * introduction text.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickGameIntroductionLog extends BaseLog {

    /**
     * These are the accepted type strings; the annotation documents them but does not enforce
     * them.
     */
    public @interface Type {
        String EXPAND = "expand";
        String COLLAPSE = "collapse";
    }

    public ClickGameIntroductionLog(String gid, @Type String type) {
        super("CLICK_GAME_INTRODUCTION", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, @Type String type) {
        return HashUtils.of("gid", gid, "type", type);
    }
}

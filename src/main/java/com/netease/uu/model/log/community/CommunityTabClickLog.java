/*
 * Sends COMMUNITY_TAB_CLICK with just gid and coid.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * 用户通过底部 Tab 进入社区
 */
public class CommunityTabClickLog extends OthersLog {

    public CommunityTabClickLog(String gid, String coid) {
        super("COMMUNITY_TAB_CLICK", makeValue(gid, coid));
    }

    /**
     * Unlike the other community logs, coid here is a separate value supplied by the caller, not a
     * copy of gid.
     */
    private static JsonObject makeValue(String gid, String coid) {
        return HashUtils.ofPairs("gid", gid, "coid", coid);
    }
}

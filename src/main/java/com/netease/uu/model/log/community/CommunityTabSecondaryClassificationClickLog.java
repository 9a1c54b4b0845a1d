/*
 * Builds the COMMUNITY_TAB_SECONDARY_CLASSIFICATION_CLICK payload from gid, category_id and title,
 * with coid copied from gid.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * 用户在底部 Tab 的社区中点击二级分类
 */
public class CommunityTabSecondaryClassificationClickLog extends OthersLog {

    public CommunityTabSecondaryClassificationClickLog(
            String gid, String categoryId, String title
    ) {
        // The event name and the helper call are the two arguments OthersLog receives; the helper
        // finishes building the JSON before the parent constructor runs.
        super(
                "COMMUNITY_TAB_SECONDARY_CLASSIFICATION_CLICK", makeValue(gid, categoryId, title)
        );
    }

    private static JsonObject makeValue(String gid, String categoryId, String title) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("title", title);
        j.addProperty("coid", gid);
        return j;
    }
}

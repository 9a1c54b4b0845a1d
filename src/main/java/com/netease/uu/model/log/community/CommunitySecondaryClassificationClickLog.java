/*
 * Records a click on a community secondary category, sending gid, category_id, title and coid
 * under COMMUNITY_SECONDARY_CLASSIFICATION_CLICK; no post id is involved.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CommunitySecondaryClassificationClickLog extends OthersLog {

    public CommunitySecondaryClassificationClickLog(String gid, String categoryId, String title) {
        super("COMMUNITY_SECONDARY_CLASSIFICATION_CLICK", makeValue(gid, categoryId, title));
    }

    private static JsonObject makeValue(String gid, String categoryId, String title) {
        // The two pairs start the object, and the later keys are added to that same instance
        // before it is returned.
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("title", title);
        j.addProperty("coid", gid);
        return j;
    }
}

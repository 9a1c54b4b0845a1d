/*
 * Builds POST_EDITOR_ENTRY_CLICK events. The private constructor forces callers through factories
 * that set the "from" label, and the community id fills both gid and coid.
 */
package com.netease.uu.model.log.community

import util.HashUtils
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostEditorEntryClickLog private constructor(from: String, communityId: String)
    : OthersLog("POST_EDITOR_ENTRY_CLICK", makeValue(from, communityId)) {
    companion object {
        /**
         * HashUtils.create supplies from and gid, then coid is added with the same community id
         * value.
         */
        private fun makeValue(from: String, communityId: String): JsonObject {
            val json = HashUtils.create("from", from, "gid", communityId)
            json.addProperty("coid", communityId)
            return json
        }

        /**
         * uuMobile and mainTab have no community to report, so they send the literal
         * "default_coid" as both gid and coid.
         */
        @JvmStatic
        fun uuMobile() = PostEditorEntryClickLog("uu_mobile", "default_coid")

        @JvmStatic
        fun communityDetail(communityId: String) = PostEditorEntryClickLog("community_detail", communityId)

        @JvmStatic
        fun briefTab(communityId: String) = PostEditorEntryClickLog("brief_tab", communityId)

        fun mainTab() = PostEditorEntryClickLog("main_tab", "default_coid")

        @JvmStatic
        fun communityTab(communityId: String) = PostEditorEntryClickLog("community_tab", communityId)
    }
}

/*
 * Builds POST_EDITOR_ENTRY_SHOW events through private-constructor factories. Each factory names
 * the screen in "from".
 */
package com.netease.uu.model.log.community

import util.HashUtils
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostEditorEntryShowLog private constructor(from: String, communityId: String)
    : OthersLog("POST_EDITOR_ENTRY_SHOW", makeValue(from, communityId)) {
    companion object {
        /**
         * The one community id is written twice, as gid and as coid, so both keys always share the
         * same value.
         */
        private fun makeValue(from: String, communityId: String): JsonObject {
            val json = HashUtils.create("from", from, "gid", communityId)
            json.addProperty("coid", communityId)
            return json
        }

        /**
         * Unlike the click log, every show factory requires a real community id, and there is no
         * default_coid variant.
         */
        @JvmStatic
        fun communityDetail(communityId: String) = PostEditorEntryShowLog("community_detail", communityId)

        @JvmStatic
        fun briefTab(communityId: String) = PostEditorEntryShowLog("brief_tab", communityId)

        @JvmStatic
        fun communityTab(communityId: String) = PostEditorEntryShowLog("community_tab", communityId)
    }
}

/*
 * Builds COMMUNITY_ENTRY_CLICK events. The constructor is private, so the entry point is chosen
 * only through the named factories, which supply the fixed "from" label.
 */
package com.netease.uu.model.log.community

import util.HashUtils
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class CommunityEntryClickLog private constructor(from: String, gid: String, communityId: String)
    : OthersLog("COMMUNITY_ENTRY_CLICK", makeValue(from, gid, communityId)) {
    companion object {
        /**
         * HashUtils.create seeds the object with from and gid, and coid is appended afterwards.
         * Every event therefore carries all three keys.
         */
        private fun makeValue(from: String, gid: String, communityId: String): JsonObject {
            val json = HashUtils.create("from", from, "gid", gid)
            json.addProperty("coid", communityId)
            return json
        }

        /**
         * uuMobile and communityTab take no separate game id, so the community id is reused as
         * gid. briefTab is the only factory that sends a distinct gid.
         */
        @JvmStatic
        fun uuMobile(communityId: String) = CommunityEntryClickLog("uu_mobile", communityId, communityId)

        @JvmStatic
        fun briefTab(gid: String, communityId: String) = CommunityEntryClickLog("brief_tab", gid, communityId)

        @JvmStatic
        fun communityTab(communityId: String) = CommunityEntryClickLog("community_tab", communityId, communityId)
    }
}

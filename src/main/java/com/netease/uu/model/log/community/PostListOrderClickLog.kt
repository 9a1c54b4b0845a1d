/*
 * Builds the POST_LIST_ORDER_CLICK event for a choice of post-list sort order. The private
 * constructor leaves two factories. Each fixes from and turns an int order type into text before
 * makeValue writes gid, from, order and coid.
 */
package com.netease.uu.model.log.community

import util.HashUtils
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostListOrderClickLog private constructor(communityId: String, from: String, order: String) :
    OthersLog("POST_LIST_ORDER_CLICK", makeValue(communityId, from, order)) {
    companion object {
        private fun makeValue(communityId: String, from: String, order: String): JsonObject {
            return HashUtils.jsonObjectOf("gid", communityId, "from", from).also {
                it.addProperty("order", order)
                it.addProperty("coid", communityId)
            }
        }

        // 0: hottest, 1: newest reply, anything else: newest post
        private fun orderFromType(type: Int): String {
            // Only 0 and 1 are matched exactly. Any other type, such as 2 or -1, falls through to
            // newest_post.
            return if (type == 0) {
                "hotest"
            } else if (type == 1) {
                "newest_reply"
            } else {
                "newest_post"
            }
        }

        @JvmStatic
        fun communityTab(communityId: String, type: Int) =
            PostListOrderClickLog(communityId, "community_tab", orderFromType(type))

        @JvmStatic
        fun communityDetail(communityId: String, type: Int) =
            PostListOrderClickLog(communityId, "community_detail", orderFromType(type))
    }
}

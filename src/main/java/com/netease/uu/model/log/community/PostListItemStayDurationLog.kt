/*
 * Builds the stay-duration event for one post in a post list, named POST_LIST_ITEM_STAY_DURATION,
 * and passes it to OthersLog with a JSON payload. The constructor is private, so callers go
 * through the companion factories. Each factory fixes the from value to the list the post was
 * shown in, and makeValue builds the payload before the superclass receives it.
 */
package com.netease.uu.model.log.community

import util.HashUtils
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostListItemStayDurationLog private constructor(
    from: String,
    communityId: String,
    postId: String,
    duration: Long
) :
    OthersLog("POST_LIST_ITEM_STAY_DURATION", makeValue(from, communityId, postId, duration)) {
    companion object {
        private fun makeValue(
            from: String,
            communityId: String,
            postId: String,
            duration: Long
        ): JsonObject {
            // The community id is written twice, under gid and under coid. post_id and duration
            // are added after the pairs passed to jsonObjectOf.
            return HashUtils.jsonObjectOf("from", from, "gid", communityId).also {
                it.addProperty("post_id", postId)
                it.addProperty("duration", duration)
                it.addProperty("coid", communityId)
            }
        }

        fun recommendTab(communityId: String, postId: String, duration: Long) =
            PostListItemStayDurationLog("recommend_tab", communityId, postId, duration)

        fun followedTab(communityId: String, postId: String, duration: Long) =
            PostListItemStayDurationLog("followed_tab", communityId, postId, duration)

        @JvmStatic
        fun briefTab(communityId: String, postId: String, duration: Long) =
            PostListItemStayDurationLog("brief_tab", communityId, postId, duration)

        @JvmStatic
        fun communityTab(communityId: String, postId: String, duration: Long) =
            PostListItemStayDurationLog("community_tab", communityId, postId, duration)

        @JvmStatic
        fun communityDetail(communityId: String, postId: String, duration: Long) =
            PostListItemStayDurationLog("community_detail", communityId, postId, duration)
    }
}

/*
 * Creates follow and unfollow events for a community. The payload is always just "coid", while the
 * event name itself is the part that varies.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.netease.uu.model.log.OthersLog

/**
 * The private constructor takes the event name as its first argument. Only the four companion
 * factories can pick it: FOLLOW_COMMUNITY, FOLLOW_COMMUNITY_SUCCESS, UNFOLLOW_COMMUNITY or
 * UNFOLLOW_COMMUNITY_SUCCESS.
 */
class FollowCommunityLog private constructor(type: String, communityId: String)
    : OthersLog(type, makeValue(communityId)) {
    companion object {
        private fun makeValue(communityId: String) = JsonObjectFactory.create("coid", communityId)

        @JvmStatic
        fun followCommunity(communityId: String) = FollowCommunityLog("FOLLOW_COMMUNITY", communityId)

        @JvmStatic
        fun followCommunitySuccess(communityId: String) = FollowCommunityLog("FOLLOW_COMMUNITY_SUCCESS", communityId)

        @JvmStatic
        fun unfollowCommunity(communityId: String) = FollowCommunityLog("UNFOLLOW_COMMUNITY", communityId)

        @JvmStatic
        fun unfollowCommunitySuccess(communityId: String) = FollowCommunityLog("UNFOLLOW_COMMUNITY_SUCCESS", communityId)
    }
}

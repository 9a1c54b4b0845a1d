/*
 * Sends a POST whose JSON body carries the game id and the follow flag, and is answered with a
 * FollowCommunityResponse.
 */
package com.netease.uu.community.request

import com.android.volley.Request
import com.google.gson.JsonObject
import com.netease.uu.core.UrlConfig
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.response.FollowCommunityResponse
import requests.BaseRequest

/** Follows (follow = true) or unfollows the community of a game; answers its follower count. */
class FollowCommunityRequest(gid: String, follow: Boolean, listener: ResponseListener<FollowCommunityResponse>) :
    BaseRequest<FollowCommunityResponse>(
        Request.Method.POST, UrlConfig.getApiUrl("/community/follow"),
        JsonObject().apply {
            /**
             * Both values go in the body rather than the URL, so follow and unfollow use the same
             * endpoint.
             */
            addProperty("gid", gid)
            addProperty("follow", follow)
        },
        FollowCommunityResponse::class.java, listener
    )

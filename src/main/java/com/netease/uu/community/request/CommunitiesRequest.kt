/*
 * Builds GET requests for community lists. The private constructor means every request is made
 * through a named factory, and all of them share the CommunitiesResponse type and the listener
 * passed in.
 */
package com.netease.uu.community.request

import com.android.volley.Request
import com.netease.uu.community.model.CommunitiesResponse
import com.netease.uu.core.UrlConfig
import com.netease.uu.listener.ResponseListener
import requests.BaseRequest

/**
 * The communities a post can go to: all of them (keyword null), those whose name holds the keyword,
 * or (followed) those the signed-in user follows.
 */
class CommunitiesRequest private constructor(url: String, listener: ResponseListener<CommunitiesResponse>) :
    BaseRequest<CommunitiesResponse>(Request.Method.GET, url, null, CommunitiesResponse::class.java, listener) {

    companion object {
        /**
         * JvmStatic lets Java callers write CommunitiesRequest.all(...) without going through
         * Companion.
         */
        @JvmStatic
        fun all(listener: ResponseListener<CommunitiesResponse>) =
            CommunitiesRequest(UrlConfig.getApiUrl("/community/communities"), listener)

        /**
         * Each call builds a new request; nothing is cached, so every search sends its own
         * request.
         */
        @JvmStatic
        fun search(keyword: String, listener: ResponseListener<CommunitiesResponse>) =
            CommunitiesRequest(UrlConfig.getApiUrl("/community/communities/search", "keyword", keyword), listener)

        @JvmStatic
        fun followed(listener: ResponseListener<CommunitiesResponse>) =
            CommunitiesRequest(UrlConfig.getApiUrl("/community/communities/followed"), listener)
    }
}

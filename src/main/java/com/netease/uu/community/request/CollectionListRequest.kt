package com.netease.uu.community.request

import com.android.volley.Request
import com.netease.uu.core.UrlConfig
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.response.CollectionListResponse
import com.netease.uu.model.response.IncrementalUpdateCollectionResponse
import requests.BaseRequest

/** One page (from 0) of the signed-in user's favorites (tab 0) or published posts (tab 1). */
class CollectionListRequest(tab: Int, page: Int, listener: ResponseListener<CollectionListResponse>) :
    BaseRequest<CollectionListResponse>(
        Request.Method.GET, UrlConfig.getApiUrl("/community/collections", "tab", tab, "page", page),
        null, CollectionListResponse::class.java, listener
    )

/** The current state of some collected posts (by id): counts, liked, and gone ones left out. */
class IncrementalUpdateCollectionRequest(postIds: List<String>, listener: ResponseListener<IncrementalUpdateCollectionResponse>) :
    BaseRequest<IncrementalUpdateCollectionResponse>(
        Request.Method.GET, UrlConfig.getApiUrl("/community/collections/update", "post_ids", postIds.joinToString(",")),
        null, IncrementalUpdateCollectionResponse::class.java, listener
    )

/*
 * Builds a GET for /hardcore, with albumId as album_id and commentId as comment_id. The reply
 * parses into HardCoreListResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.HardCoreListResponse;

import requests.BaseRequest;

/**
 * The cards of a hard-core album, starting at the given card (null: from the first).
 */
public class HardCoreListRequest extends BaseRequest<HardCoreListResponse> {
    public HardCoreListRequest(String albumId, String commentId, ResponseListener<HardCoreListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/hardcore", "album_id", albumId, "comment_id", commentId),
                null, HardCoreListResponse.class, listener);
    }
}

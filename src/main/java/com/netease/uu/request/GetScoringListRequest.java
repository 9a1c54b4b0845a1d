/*
 * Builds a GET for one page of a game's scores, passing gid, sort and page as parameters in that
 * order. The reply parses into GetScoringListResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GetScoringListResponse;

import requests.BaseRequest;

/**
 * A page of a game's scores with the score header (GET /scoring/list); sort is "hot" (most liked
 * first) or "new" (latest first).
 */
public class GetScoringListRequest extends BaseRequest<GetScoringListResponse> {
    public GetScoringListRequest(String gid, String sort, int page, ResponseListener<GetScoringListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/scoring/list", "gid", gid, "sort", sort, "page", page),
                null, GetScoringListResponse.class, listener);
    }
}

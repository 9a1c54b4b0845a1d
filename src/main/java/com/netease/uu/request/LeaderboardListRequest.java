/*
 * Builds a GET for /leaderboard with rankId as the rank_id parameter. The reply parses into
 * LeaderboardListResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.LeaderboardListResponse;

import requests.BaseRequest;

/**
 * The ranked games of one leaderboard.
 */
public class LeaderboardListRequest extends BaseRequest<LeaderboardListResponse> {
    public LeaderboardListRequest(String rankId, ResponseListener<LeaderboardListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/leaderboard", "rank_id", rankId), null, LeaderboardListResponse.class, listener);
    }
}

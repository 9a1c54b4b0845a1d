/*
 * Fetches the leaderboard tab list with a GET that has no body, and parses the JSON reply straight
 * into LeaderboardCategoriesResponse, not into a CommentProxyResponse.
 */
package app.common.client.request.leaderboard;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.LeaderboardCategoriesResponse;

import requests.BaseRequest;

/**
 * The leaderboards' tabs (rank id and name each).
 */
public class CategoriesRequest extends BaseRequest<LeaderboardCategoriesResponse> {
    public CategoriesRequest(ResponseListener<LeaderboardCategoriesResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/leaderboard/categories"), null, LeaderboardCategoriesResponse.class, listener);
    }
}

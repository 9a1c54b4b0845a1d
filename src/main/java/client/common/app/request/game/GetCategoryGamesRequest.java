/*
 * Builds a GET for one page of one category's games and hands the parsed CategoryGamesResponse to
 * the listener it is given.
 */
package client.common.app.request.game;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CategoryGamesResponse;

import requests.BaseRequest;

/**
 * One page of a category's games. With the time (ms) of the copy that the app has stored, the
 * server answers use_cache and no games when its catalogue has not changed since.
 */
public class GetCategoryGamesRequest extends BaseRequest<CategoryGamesResponse> {
    public GetCategoryGamesRequest(int category, int page, String timestamp, ResponseListener<CategoryGamesResponse> listener) {
        // The query is given as name and value pairs in order. A GET carries no body, hence the
        // null.
        super(Method.GET, UrlConfig.getApiUrl("/category/games", "category", category, "page", page, "timestamp", timestamp),
                null, CategoryGamesResponse.class, listener);
    }
}

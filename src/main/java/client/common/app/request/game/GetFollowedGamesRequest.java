/*
 * Builds a GET with no parameters for the followed games and hands the parsed FollowedResponse to
 * the listener.
 */
package client.common.app.request.game;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FollowedResponse;

import requests.BaseRequest;

/**
 * The gids of the games that this device follows.
 */
public class GetFollowedGamesRequest extends BaseRequest<FollowedResponse> {
    public GetFollowedGamesRequest(ResponseListener<FollowedResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/games/followed"), null, FollowedResponse.class, listener);
    }
}

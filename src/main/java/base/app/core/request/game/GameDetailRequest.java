/*
 * Sends a GET with no body, passing gid, rt_key and group_id to the API address as name and value
 * pairs; the reply is parsed as GameDetailResponse and handed to the listener.
 */
package base.app.core.request.game;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GameDetailResponse;

import requests.BaseRequest;

/**
 * A game's detail page (GET /game/detail): rtKey names where the page was opened from for the
 * server's real-time statistics, groupId the discover row it was opened from.
 */
public class GameDetailRequest extends BaseRequest<GameDetailResponse> {
    public GameDetailRequest(String gid, String rtKey, String groupId, ResponseListener<GameDetailResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/game/detail", "gid", gid, "rt_key", rtKey, "group_id", groupId),
                null, GameDetailResponse.class, listener);
    }
}

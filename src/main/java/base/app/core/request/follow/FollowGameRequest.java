/*
 * Sends the game id as the single gid parameter by POST and parses the reply as FollowGameResponse
 * for the listener; the class does nothing beyond handing these to BaseRequest.
 */
package base.app.core.request.follow;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FollowGameResponse;

import java.util.Collections;

import requests.BaseRequest;

/**
 * Follows a game for this device (POST /game/follow); the reply has the game's new follower count.
 */
public class FollowGameRequest extends BaseRequest<FollowGameResponse> {
    public FollowGameRequest(String gid, ResponseListener<FollowGameResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/game/follow"), Collections.singletonMap("gid", gid), FollowGameResponse.class, listener);
    }
}

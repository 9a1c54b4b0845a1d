package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FollowGameResponse;

import java.util.Collections;

import requests.BaseRequest;

/**
 * Unfollows a game for this device (POST /game/unfollow); the reply has the game's new follower
 * count.
 */
public class UnfollowGameRequest extends BaseRequest<FollowGameResponse> {
    public UnfollowGameRequest(String gid, ResponseListener<FollowGameResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/game/unfollow"), Collections.singletonMap("gid", gid), FollowGameResponse.class, listener);
    }
}

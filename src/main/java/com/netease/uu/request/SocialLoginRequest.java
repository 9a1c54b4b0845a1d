package com.netease.uu.request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Logs in with a social account (type facebook, google, twitter or line): the provider's account
 * id, its name and the access token that its sign-in gave. The reply is the user.
 */
public class SocialLoginRequest extends BaseRequest<UserInfoResponse> {
    public SocialLoginRequest(String type, String id, String name, String token,
                              ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/login/social"), body(type, id, name, token),
                UserInfoResponse.class, listener);
    }

    private static JsonObject body(String type, String id, String name, String token) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("id", id);
        body.addProperty("name", name);
        body.addProperty("token", token);
        return body;
    }
}

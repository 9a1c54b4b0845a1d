package com.netease.uu.request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Logs in with the carrier's one-tap token of the SIM's number; the reply is the user.
 */
public class QuickLoginRequest extends BaseRequest<UserInfoResponse> {
    public QuickLoginRequest(String token, ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/login/quick"), body(token), UserInfoResponse.class, listener);
    }

    private static JsonObject body(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return body;
    }
}

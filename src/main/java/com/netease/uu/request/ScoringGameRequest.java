package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.ScoringGameResponse;

import java.util.HashMap;
import java.util.Map;

import requests.BaseRequest;

/**
 * The signed-in user's score of a game (POST /scoring): 1 to 5 hearts and a review; a second one
 * replaces the first.
 */
public class ScoringGameRequest extends BaseRequest<ScoringGameResponse> {
    public ScoringGameRequest(String gid, int score, String content, String deviceName, ResponseListener<ScoringGameResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/scoring"), body(gid, score, content, deviceName), ScoringGameResponse.class, listener);
    }

    private static Map<String, Object> body(String gid, int score, String content, String deviceName) {
        Map<String, Object> body = new HashMap<>();
        body.put("gid", gid);
        body.put("score", score);
        body.put("content", content);
        body.put("device_name", deviceName);
        return body;
    }
}

package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.PreviewGameRedPointResponse;

import requests.BaseRequest;

/**
 * Whether games to come (previews) newer than lastId are there, for the all-games icon's red
 * point.
 */
public class PreviewGameRedPointRequest extends BaseRequest<PreviewGameRedPointResponse> {
    public PreviewGameRedPointRequest(String lastId, ResponseListener<PreviewGameRedPointResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/red_point/preview_game", "last_id", lastId), null, PreviewGameRedPointResponse.class, listener);
    }
}

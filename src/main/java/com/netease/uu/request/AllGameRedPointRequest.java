/*
 * Builds a GET for the all-games red point, passing lastId as the last_id parameter. The reply
 * parses into PreviewGameRedPointResponse and goes to listener.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.PreviewGameRedPointResponse;

import requests.BaseRequest;

/**
 * Whether games newer than lastId are in the catalogue, for the all-games icon's red point.
 */
public class AllGameRedPointRequest extends BaseRequest<PreviewGameRedPointResponse> {
    public AllGameRedPointRequest(String lastId, ResponseListener<PreviewGameRedPointResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/red_point/all_game", "last_id", lastId), null, PreviewGameRedPointResponse.class, listener);
    }
}

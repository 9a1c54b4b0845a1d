/*
 * Builds a GET for one discover page, with the page number sent as the page parameter. The reply
 * parses into DiscoverResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.DiscoverResponse;

import requests.BaseRequest;

/**
 * One page of the discover feed: the top gallery (first page only) and the album rows.
 */
public class DiscoverRequest extends BaseRequest<DiscoverResponse> {
    public DiscoverRequest(int page, ResponseListener<DiscoverResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/discover", "page", page), null, DiscoverResponse.class, listener);
    }
}

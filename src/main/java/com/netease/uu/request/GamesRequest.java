/*
 * Builds a GET for /games with no body or parameters. The reply parses into GamesResponse and goes
 * to listener.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GamesResponse;

import requests.BaseRequest;

/**
 * The server's game list (the games that the app can boost) with its category names.
 */
public class GamesRequest extends BaseRequest<GamesResponse> {
    public GamesRequest(ResponseListener<GamesResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/games"), null, GamesResponse.class, listener);
    }
}

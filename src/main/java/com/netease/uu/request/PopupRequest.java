/*
 * Builds a GET for /popup with no body or parameters. The reply parses into PopupResponse and
 * reaches listener.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.PopupResponse;

import requests.BaseRequest;

/**
 * The home screen's popup from the server.
 */
public class PopupRequest extends BaseRequest<PopupResponse> {
    public PopupRequest(ResponseListener<PopupResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/popup"), null, PopupResponse.class, listener);
    }
}

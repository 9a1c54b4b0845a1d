package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.VersionResponse;

import requests.BaseRequest;

/**
 * Asks for the newest release of the app for this build's channel (GET /version, with the
 * installed version code).
 */
public class VersionCheckRequest extends BaseRequest<VersionResponse> {
    public VersionCheckRequest(int versionCode, String channel, ResponseListener<VersionResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/version", "version_code", versionCode, "channel", channel),
                null, VersionResponse.class, listener);
    }
}

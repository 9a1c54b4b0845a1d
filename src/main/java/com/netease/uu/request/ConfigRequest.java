/*
 * Builds a GET for /config with no body or parameters. The reply parses into ConfigResponse and is
 * handed to listener.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.ConfigResponse;

import requests.BaseRequest;

/**
 * The core config that boot waits for, fetched after the device login.
 */
public class ConfigRequest extends BaseRequest<ConfigResponse> {
    public ConfigRequest(ResponseListener<ConfigResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/config"), null, ConfigResponse.class, listener);
    }
}

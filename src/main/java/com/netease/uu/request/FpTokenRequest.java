/*
 * Builds a GET for an upload token, with the scene sent as the scene parameter. The reply parses
 * into FpTokenResponse for the later upload.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FpTokenResponse;

import requests.BaseRequest;

/**
 * A token for uploading one file for a scene (an image, a community post's media, ...): the reply
 * names the upload URL and the token that the upload carries.
 */
public class FpTokenRequest extends BaseRequest<FpTokenResponse> {
    public FpTokenRequest(String scene, ResponseListener<FpTokenResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/fp/token", "scene", scene), null, FpTokenResponse.class, listener);
    }
}

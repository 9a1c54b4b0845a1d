/*
 * Builds the device-login POST. Its JSON body holds only device_id, taken from
 * DeviceUtils.getDeviceId2 when the request is constructed.
 */
package com.netease.uu.request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.utils.DeviceUtils;

import requests.BaseRequest;

/**
 * Device login at boot: posts this device's id and gets the session that later requests carry,
 * the account and, when the device has signed in, the user.
 */
public class AuthRequest extends BaseRequest<AuthResponse> {
    public AuthRequest(ResponseListener<AuthResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/auth"), body(), AuthResponse.class, listener);
    }

    private static JsonObject body() {
        // The body is built in a static method because it must exist before the super constructor
        // call.
        JsonObject body = new JsonObject();
        body.addProperty("device_id", DeviceUtils.getDeviceId2());
        return body;
    }
}

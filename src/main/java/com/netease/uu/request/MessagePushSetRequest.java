/*
 * Posts one push switch to /push/message as a JSON object with a single key.
 */
package com.netease.uu.request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.MessagePushResponse;

import requests.BaseRequest;

/**
 * Turns one of the user's message push switches ("like" or "comment") on or off
 * (POST /push/message); the reply holds both switches.
 */
public class MessagePushSetRequest extends BaseRequest<MessagePushResponse> {
    public MessagePushSetRequest(String type, boolean enabled, ResponseListener<MessagePushResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/push/message"), body(type, enabled), MessagePushResponse.class, listener);
    }

    private static JsonObject body(String type, boolean enabled) {
        JsonObject body = new JsonObject();
        // The type string becomes the key itself. For example, type "like" with enabled false
        // sends {"like": false}.
        body.addProperty(type, enabled);
        return body;
    }
}

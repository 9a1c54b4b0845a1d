/*
 * Posts a batch of events to /log by placing the given array under the key logs. Gson keeps the
 * array by reference rather than copying it. The result arrives as a SimpleResponse.
 */
package com.netease.uu.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * Uploads a batch of analytics events (each a BaseLog's JSON) to the server: {"logs": [...]}.
 */
public class LogRequest extends BaseRequest<SimpleResponse> {
    public LogRequest(JsonArray logs, ResponseListener<SimpleResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/log"), body(logs), SimpleResponse.class, listener);
    }

    private static JsonObject body(JsonArray logs) {
        JsonObject body = new JsonObject();
        body.add("logs", logs);
        return body;
    }
}

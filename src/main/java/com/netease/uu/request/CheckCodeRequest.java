/*
 * Posts the country code, phone number and entered code as one JSON object to /sms/check. The
 * result comes back as a SimpleResponse.
 */
package com.netease.uu.request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * Checks the verification code sent to the signed-in user's own phone, before the phone is
 * changed.
 */
public class CheckCodeRequest extends BaseRequest<SimpleResponse> {
    public CheckCodeRequest(String countryCode, String mobile, String code, ResponseListener<SimpleResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/sms/check"), body(countryCode, mobile, code), SimpleResponse.class, listener);
    }

    private static JsonObject body(String countryCode, String mobile, String code) {
        // Keys are the snake_case names that the body uses. Gson's addProperty stores a null
        // argument as JsonNull.
        JsonObject body = new JsonObject();
        body.addProperty("country_code", countryCode);
        body.addProperty("mobile", mobile);
        body.addProperty("code", code);
        return body;
    }
}

/*
 * Posts a JSON body to the SMS-code endpoint. Both constructors build the body through body(), and
 * the shorter one passes a null country code. BaseRequest serializes the body once and parses the
 * reply into a CodeResponse.
 */
package request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CodeResponse;

import requests.BaseRequest;

/**
 * Sends a verification code to a phone, by SMS (type 0) or a voice call (type 1), for a scene (0
 * sign-in, 2 binding a new phone); count is the how-many-th request of the screen. The reply
 * tells how long the screen waits before it may ask again.
 */
public class PhoneCodeIgnorePermissionRequest extends BaseRequest<CodeResponse> {

    public PhoneCodeIgnorePermissionRequest(String countryCode, String mobile, int type, int scene, int count,
                                            ResponseListener<CodeResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/sms/code"), body(countryCode, mobile, type, scene, count),
                CodeResponse.class, listener);
    }

    /**
     * For a phone of the default country code (the server's).
     */
    public PhoneCodeIgnorePermissionRequest(String mobile, int type, int scene, int count,
                                            ResponseListener<CodeResponse> listener) {
        // The null country code still goes through body(), where addProperty stores it as JSON
        // null under country_code.
        this(null, mobile, type, scene, count, listener);
    }

    private static JsonObject body(String countryCode, String mobile, int type, int scene, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("country_code", countryCode);
        body.addProperty("mobile", mobile);
        // type, scene and count are sent as JSON numbers. For example, a second SMS request for
        // sign-in sends type 0, scene 0 and count 2.
        body.addProperty("type", type);
        body.addProperty("scene", scene);
        body.addProperty("count", count);
        return body;
    }
}

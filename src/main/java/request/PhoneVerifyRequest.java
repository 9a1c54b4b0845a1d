/*
 * Posts the phone number, the received code and the device name as one JSON object to the
 * mobile-login endpoint. BaseRequest adds the session header, sends the body as UTF-8 JSON and
 * parses the reply into a UserInfoResponse.
 */
package request;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Logs in with a phone and the verification code sent to it; the reply is the user. device names
 * the device the user logs in on.
 */
public class PhoneVerifyRequest extends BaseRequest<UserInfoResponse> {

    public PhoneVerifyRequest(String countryCode, String mobile, String code, String device,
                              ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/login/mobile"), body(countryCode, mobile, code, device),
                UserInfoResponse.class, listener);
    }

    /**
     * For a phone of the default country code (the server's).
     */
    public PhoneVerifyRequest(String mobile, String code, String device, ResponseListener<UserInfoResponse> listener) {
        // Delegates with a null country code, which body() stores as JSON null under country_code
        // instead of leaving the key out.
        this(null, mobile, code, device, listener);
    }

    private static JsonObject body(String countryCode, String mobile, String code, String device) {
        JsonObject body = new JsonObject();
        body.addProperty("country_code", countryCode);
        body.addProperty("mobile", mobile);
        body.addProperty("code", code);
        body.addProperty("device", device);
        return body;
    }
}

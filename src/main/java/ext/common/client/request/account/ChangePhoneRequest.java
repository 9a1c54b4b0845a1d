/*
 * Sends one POST to the account API's /user/mobile path with a JSON body of the phone and its
 * code; the listener gets the parsed UserInfoResponse.
 */
package ext.common.client.request.account;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Binds the signed-in user to a new phone, with the verification code sent to it; the reply is the
 * user.
 */
public class ChangePhoneRequest extends BaseRequest<UserInfoResponse> {
    public ChangePhoneRequest(String mobile, String code, ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/user/mobile"), body(mobile, code), UserInfoResponse.class, listener);
    }

    private static JsonObject body(String mobile, String code) {
        // Gson writes a null mobile or code as JSON null; ("m", "1234") gives
        // {"mobile":"m","code":"1234"}.
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("code", code);
        return body;
    }
}

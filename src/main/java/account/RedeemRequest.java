/*
 * Posts the VIP code in a one-field JSON object and takes the reply as a UserInfoResponse. The
 * package-private body helper builds that object and can be reused within the package.
 */
package account;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Redeems a VIP code for the signed-in user (POST /vip/redeem {code}); the reply is the user with the VIP.
 */
public class RedeemRequest extends BaseRequest<UserInfoResponse> {
    public RedeemRequest(String code, ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/vip/redeem"), body("code", code), UserInfoResponse.class, listener);
    }

    /**
     * Wraps one name and value in an object. For example, body("code", "AB12") gives
     * {"code":"AB12"}, and a null value becomes JSON null.
     */
    static JsonObject body(String name, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(name, value);
        return body;
    }
}

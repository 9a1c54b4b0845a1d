/*
 * Posts to the trial path with no body and hands the parsed UserInfoResponse to the listener.
 */
package account;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Starts the signed-in user's VIP trial (POST /vip/trial); the reply is the user with the trial.
 */
public class TrialRequest extends BaseRequest<UserInfoResponse> {
    public TrialRequest(ResponseListener<UserInfoResponse> listener) {
        // A null body means the server reads nothing but the signed-in session that BaseRequest
        // sends.
        super(Method.POST, UrlConfig.getApiUrl("/vip/trial"), null, UserInfoResponse.class, listener);
    }
}

/*
 * Builds a bodiless GET for the account info path; BaseRequest parses the reply into an
 * AccountInfoResponse and gives it to the listener.
 */
package account;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AccountInfoResponse;

import requests.BaseRequest;

/**
 * The signed-in user's account, afresh from the server (GET /account/info; no user when signed out).
 */
public class AccountInfoRequest extends BaseRequest<AccountInfoResponse> {
    public AccountInfoRequest(ResponseListener<AccountInfoResponse> listener) {
        // The body argument is null, so the request carries nothing but the address that
        // UrlConfig.getApiUrl builds.
        super(Method.GET, UrlConfig.getApiUrl("/account/info"), null, AccountInfoResponse.class, listener);
    }
}

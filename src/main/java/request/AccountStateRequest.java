/*
 * GET request to the account-state endpoint with no body; BaseRequest adds the session header and
 * parses the reply into an AccountStateResponse.
 */
package request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AccountStateResponse;

import requests.BaseRequest;

/**
 * Whether the signed-in user still has the nickname or avatar that sign-up gave it.
 */
public class AccountStateRequest extends BaseRequest<AccountStateResponse> {
    public AccountStateRequest(ResponseListener<AccountStateResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/account/state"), null, AccountStateResponse.class, listener);
    }
}

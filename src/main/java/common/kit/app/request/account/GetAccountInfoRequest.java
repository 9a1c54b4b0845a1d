/*
 * Builds a bodiless GET of /account/info with no query values; the reply becomes
 * AccountInfoResponse, whose user depends on the session sent.
 */
package common.kit.app.request.account;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AccountInfoResponse;

import requests.BaseRequest;

/**
 * The user signed in on this device (none when signed out).
 */
public class GetAccountInfoRequest extends BaseRequest<AccountInfoResponse> {
    public GetAccountInfoRequest(ResponseListener<AccountInfoResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/account/info"), null, AccountInfoResponse.class, listener);
    }
}

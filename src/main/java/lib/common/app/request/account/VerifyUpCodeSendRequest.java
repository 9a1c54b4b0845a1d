/*
 * A GET of /upcode/verify with no body or query parameters. The callback is adapted through
 * asListener, so its failure branch never decides the listener's return value.
 */
package lib.common.app.request.account;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;

import lib.common.app.callback.RequestCallback;
import requests.BaseRequest;

/**
 * Asks whether the server has received the device's up-code; once it has, the reply names the
 * phone that sent it and a sign-in code for that phone ("input error" until then).
 */
public class VerifyUpCodeSendRequest extends BaseRequest<VerifyUpCodeSendResponse> {
    public VerifyUpCodeSendRequest(RequestCallback<VerifyUpCodeSendResponse> callback) {
        super(Method.GET, UrlConfig.getApiUrl("/upcode/verify"), null, VerifyUpCodeSendResponse.class,
                callback.asListener());
    }
}

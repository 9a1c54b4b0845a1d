/*
 * A GET of /upcode with no body. The RequestCallback is adapted through asListener, so the
 * listener's failure branch always answers true.
 */
package lib.common.app.request.account;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.model.response.UpCodeResponse;

import lib.common.app.callback.RequestCallback;
import requests.BaseRequest;

/**
 * An up-code for this device: the text (code) that the user sends from their own phone to the
 * number (to) when no SMS code arrives.
 */
public class UpCodeRequest extends BaseRequest<UpCodeResponse> {
    public UpCodeRequest(RequestCallback<UpCodeResponse> callback) {
        super(Method.GET, UrlConfig.getApiUrl("/upcode"), null, UpCodeResponse.class, callback.asListener());
    }
}

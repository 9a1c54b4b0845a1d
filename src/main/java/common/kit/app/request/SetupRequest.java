/*
 * Builds a bodiless GET of /setup with no query values; the reply is parsed into SetupResponse and
 * handed to the listener.
 */
package common.kit.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SetupResponse;

import requests.BaseRequest;

/**
 * The startup setup that the main screen fetches once boot is done (splash screens, web
 * whitelists, network levels, ...).
 */
public class SetupRequest extends BaseRequest<SetupResponse> {
    public SetupRequest(ResponseListener<SetupResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/setup"), null, SetupResponse.class, listener);
    }
}

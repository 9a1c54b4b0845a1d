/*
 * GET request to the VIP entrance endpoint with no parameters or body; BaseRequest parses the JSON
 * reply into a VipEntranceResponse for the listener.
 */
package request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.VipEntranceResponse;

import requests.BaseRequest;

/**
 * The VIP card's server-configured banner, title and description on the Me tab.
 */
public class VipEntranceRequest extends BaseRequest<VipEntranceResponse> {
    public VipEntranceRequest(ResponseListener<VipEntranceResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/vip/entrance"), null, VipEntranceResponse.class, listener);
    }
}

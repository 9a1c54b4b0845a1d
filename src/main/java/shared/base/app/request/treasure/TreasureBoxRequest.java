/*
 * A GET on the treasure_box API path with no query parameters and no body, naming
 * TreasureBoxResponse as the response type for BaseRequest.
 */
package shared.base.app.request.treasure;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.TreasureBoxResponse;

import requests.BaseRequest;

/**
 * The signed-in user's treasure boxes and the page that opens them.
 */
public class TreasureBoxRequest extends BaseRequest<TreasureBoxResponse> {
    public TreasureBoxRequest(ResponseListener<TreasureBoxResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/treasure_box"), null, TreasureBoxResponse.class, listener);
    }
}

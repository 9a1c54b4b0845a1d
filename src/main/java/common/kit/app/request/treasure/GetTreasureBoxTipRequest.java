/*
 * Builds a GET of the treasure-box tip, parsed into TreasureBoxTipResponse for the listener.
 */
package common.kit.app.request.treasure;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.TreasureBoxTipResponse;

import requests.BaseRequest;

/**
 * Whether to show the treasure-box bubble; lastTipTime is when it was last shown to this user (in
 * ms, 0 for never).
 */
public class GetTreasureBoxTipRequest extends BaseRequest<TreasureBoxTipResponse> {
    public GetTreasureBoxTipRequest(long lastTipTime, ResponseListener<TreasureBoxTipResponse> listener) {
        // The long goes into the query unchanged as last_time, so the caller must keep it in
        // milliseconds.
        super(Method.GET, UrlConfig.getApiUrl("/treasure_box/tip", "last_time", lastTipTime), null,
                TreasureBoxTipResponse.class, listener);
    }
}

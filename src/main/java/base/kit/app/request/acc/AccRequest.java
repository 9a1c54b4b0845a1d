/*
 * Fetches a game's boost config by GET with no body, passing gid and the virtual flag to the API
 * address as name and value pairs; the reply is parsed as AccResponse for the listener.
 */
package base.kit.app.request.acc;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AccResponse;

import requests.BaseRequest;

/**
 * The boost config of a game (GET /acc): the boost account, nodes, rules and node settings.
 * virtual tells the server that the game is boosted inside U-Zone.
 */
public class AccRequest extends BaseRequest<AccResponse> {
    public AccRequest(String gid, boolean virtual, ResponseListener<AccResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/acc", "gid", gid, "virtual", virtual), null, AccResponse.class, listener);
    }
}

/*
 * Builds a paged GET for a game's gift packs: gid and page go in the query, and the reply is
 * parsed into GiftListResponse for the listener.
 */
package common.infra.app.request.gift;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GiftListResponse;

import requests.BaseRequest;

/**
 * The gift packs of a game (GET /gifts), with whether this user may still book or receive each.
 */
public class GiftListRequest extends BaseRequest<GiftListResponse> {
    public GiftListRequest(String gid, int page, ResponseListener<GiftListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/gifts", "gid", gid, "page", page), null, GiftListResponse.class, listener);
    }
}

/*
 * Builds a POST whose body is a one-entry map from id to the gift id, with no query part; the
 * reply is parsed into GiftReceiveResponse.
 */
package common.infra.app.request.gift;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GiftReceiveResponse;

import java.util.Collections;

import requests.BaseRequest;

/**
 * Books or receives a gift pack for the logged-in user (POST /gift/receive), or shows the code
 * that was received before.
 */
public class GiftListRequestReceive extends BaseRequest<GiftReceiveResponse> {
    public GiftListRequestReceive(int giftId, ResponseListener<GiftReceiveResponse> listener) {
        // The single-entry map is immutable, so the body cannot gain entries later.
        super(Method.POST, UrlConfig.getApiUrl("/gift/receive"), Collections.singletonMap("id", giftId), GiftReceiveResponse.class, listener);
    }
}

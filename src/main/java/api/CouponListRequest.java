/*
 * Builds a bodiless GET whose address carries the last fetch time and the product id as query
 * pairs, and hands back a CouponsResponse.
 */
package api;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CouponsResponse;

import requests.BaseRequest;

/**
 * The signed-in user's coupons (GET /coupons): those usable for productId when given; time is when the list was last fetched (ms), none the first time.
 */
public class CouponListRequest extends BaseRequest<CouponsResponse> {
    public CouponListRequest(String time, String productId, ResponseListener<CouponsResponse> listener) {
        // getApiUrl takes the pairs flat, as name then value: "time", time, "product_id",
        // productId.
        super(Method.GET, UrlConfig.getApiUrl("/coupons", "time", time, "product_id", productId), null, CouponsResponse.class, listener);
    }
}

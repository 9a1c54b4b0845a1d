/*
 * Builds a bodiless GET with no query values; which user's coupon comes back depends on the
 * session the request carries, and the reply becomes NewestCouponResponse.
 */
package common.kit.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.NewestCouponResponse;

import requests.BaseRequest;

/**
 * The signed-in user's newest coupon, for the home screen's card-package bubble.
 */
public class GetNewestCouponRequest extends BaseRequest<NewestCouponResponse> {
    public GetNewestCouponRequest(ResponseListener<NewestCouponResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/coupon/newest"), null, NewestCouponResponse.class, listener);
    }
}

/*
 * Turns the VIP page's order text into a Gson tree and posts it unchanged as the body of an order
 * request. The server's PayOrderResponse goes to the listener.
 */
package account;

import com.google.gson.JsonParser;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.PayOrderResponse;

import requests.BaseRequest;

/**
 * Creates a payment order on the server from the order data that the VIP page sent (its product,
 * pay method, coupon...); the reply is the order and what its pay method needs.
 */
public class CreateOrderRequest extends BaseRequest<PayOrderResponse> {
    public CreateOrderRequest(String orderJson, ResponseListener<PayOrderResponse> listener) {
        // Gson's JsonParser.parseString runs before the request exists. Malformed orderJson throws
        // a JsonParseException from this constructor, so no request is built.
        super(Method.POST, UrlConfig.getApiUrl("/pay/order"), JsonParser.parseString(orderJson), PayOrderResponse.class,
                listener);
    }
}

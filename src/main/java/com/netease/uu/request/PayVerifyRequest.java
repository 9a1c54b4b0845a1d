/*
 * Hands the PayVerify object itself to BaseRequest as the body of a POST to /pay/verify. The reply
 * parses into PayVerifyResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.response.PayVerifyResponse;

import requests.BaseRequest;

/**
 * Asks the server whether an order is paid: the order id, how it was paid and, for Google Play,
 * the receipt and its signature.
 */
public class PayVerifyRequest extends BaseRequest<PayVerifyResponse> {
    public PayVerifyRequest(PayVerify verify, ResponseListener<PayVerifyResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/pay/verify"), verify, PayVerifyResponse.class, listener);
    }
}

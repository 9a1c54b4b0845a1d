/*
 * Holds a created payment order: the order, coupon and product ids, a pay method code, extra text,
 * and fields for WeChat Pay parameters and an Alipay parameter string.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.WeixinPayParams;

import com.netease.ps.framework.utils.StringUtils;

public class PayOrderResponse extends UUNetworkResponse {

  @Expose @SerializedName("order_id") public String orderId;

  @Expose @SerializedName("extra") public String extra;

  @Expose @SerializedName("pay_method") public int payMethod;

  @Expose @SerializedName("weixinpay_params") public WeixinPayParams weixinPayParams;

  @Expose @SerializedName("coupon_id") public String couponId;

  @Expose @SerializedName("alipay_params") public String alipayParams;

  @Expose @SerializedName("product_id") public String productId;

  @Override
  public boolean isValid() {
    // Only a non-empty order id is required; both parameter fields may be absent whatever
    // payMethod says, so callers must check the one they use.
    return StringUtils.isNotEmpty(orderId);
  }
}

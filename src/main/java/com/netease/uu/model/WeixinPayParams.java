/*
 * Carries the seven WeChat pay fields that the server returns, mapped by Gson from their JSON
 * names, with no checks. packageValue holds the JSON field "package", which is a Java keyword.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay request that the server prepared for an order (its signed parameters).
 */
public class WeixinPayParams {
    @Expose @SerializedName("appid") public String appId;
    @Expose @SerializedName("partnerid") public String partnerId;
    @Expose @SerializedName("prepayid") public String prepayId;
    @Expose @SerializedName("package") public String packageValue;
    @Expose @SerializedName("noncestr") public String nonceStr;
    @Expose @SerializedName("timestamp") public String timeStamp;
    @Expose @SerializedName("sign") public String sign;
}

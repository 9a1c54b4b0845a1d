/*
 * Holds a coupon list and a display_use flag read from JSON by Gson. The response counts as valid
 * only when StringUtils.isValidList accepts the coupons list.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Coupon;

import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class CouponsResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("coupons")
    public ArrayList<Coupon> coupons;

    @Expose
    @SerializedName("display_use")
    public boolean displayUse;

    @Override
    public boolean isValid() {
        return StringUtils.isValidList(coupons);
    }
}

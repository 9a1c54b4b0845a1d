/*
 * Describes a coupon as received from JSON: id, titles, discount type, value and price, time
 * strings, discount text, status and badge.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class Coupon implements Validatable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("subtitle")
    public String subtitle;

    @Expose
    @SerializedName("discount_type")
    public int discountType;

    @Expose
    @SerializedName("discount_value")
    public String discountValue;

    @Expose
    @SerializedName("discount_price")
    public double discountPrice;

    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("end_time")
    public String endTime;

    @Expose
    @SerializedName("discount")
    public String discount;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("badge")
    public int badge;

    /**
     * Only the id is checked. Every other field may be missing or zero and the coupon still counts
     * as valid.
     */
    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(id);
    }
}

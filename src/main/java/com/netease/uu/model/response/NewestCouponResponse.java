/*
 * Gson reads id from the id key. isValid accepts every reply, so a null id is a normal result, not
 * an error.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The id of the user's newest coupon in the card package; null when there is none.
 */
public class NewestCouponResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("id")
    public String id;

    @Override
    public boolean isValid() {
        return true;
    }
}

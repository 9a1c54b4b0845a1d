/*
 * Reply holding the is_default flag; isValid always returns true, and an absent flag simply stays
 * false.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountStateResponse extends UUNetworkResponse {

    @SerializedName("is_default")
    @Expose
    public boolean isDefault;

    @Override
    public boolean isValid() {
        return true;
    }
}

/*
 * Wraps the VIP entrance. The field starts as a fresh VipEntrance, and isValid returns whatever
 * StringUtils.isNotNull says about it.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.VipEntrance;

import com.netease.ps.framework.utils.StringUtils;

public class VipEntranceResponse extends UUNetworkResponse {

    @Expose
    @SerializedName("vip_entrance")
    public VipEntrance vipEntrance = new VipEntrance();


    @Override
    public boolean isValid() {
        return StringUtils.isNotNull(vipEntrance);
    }
}

/*
 * Reply carrying user info; isValid defers wholly to StringUtils.isValidObject on userInfo, with
 * no separate null shortcut.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;

import com.netease.ps.framework.utils.StringUtils;

public class AccRewardResponse extends UUNetworkResponse {
    @SerializedName("user_info")
    @Expose
    public UserInfo userInfo;

    @Override
    public boolean isValid() {
        return StringUtils.isValidObject(this.userInfo);
    }
}

/*
 * Reply carrying optional user info: a null userInfo is valid, while a present one must pass
 * StringUtils.isValidObject.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;

import com.netease.ps.framework.utils.StringUtils;

public class AccountInfoResponse extends UUNetworkResponse {
    @SerializedName("user_info")
    @Expose
    public UserInfo userInfo;

    @Override
    public boolean isValid() {
        return userInfo == null || StringUtils.isValidObject(userInfo);
    }
}

/*
 * Wraps the user info and a nickname failure type. Validity depends only on userInfo, so
 * failedType may be absent.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;

import we.GsonHelper;

import com.netease.ps.framework.utils.StringUtils;

public class UserInfoResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("user_info")
    public UserInfo userInfo;

    @Expose
    @SerializedName("nickname_failed_type")
    public String failedType;

    @Override
    public boolean isValid() {
        return StringUtils.isNotNull(userInfo);
    }

    @Override
    public String toString() {
        // Unlike the base class, prints only the JSON, without the class-and-hash prefix.
        return new GsonHelper().toJson(this);
    }
}

/*
 * Carries the mobile number and the code returned for an UpCode send check; isValid accepts the
 * response only when both are non-empty.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class VerifyUpCodeSendResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Expose
    @SerializedName("code")
    public String code;



    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(mobile);
    }
}

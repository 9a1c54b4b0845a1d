/*
 * Holds the code, the destination and the country code for an UpCode step; the response is valid
 * only when StringUtils.allNotEmpty accepts all three.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class UpCodeResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("to")
    public String to;

    @Expose
    @SerializedName("country_code")
    public String countryCode;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(code, to, countryCode);
    }
}

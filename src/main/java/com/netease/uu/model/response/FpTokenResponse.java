/*
 * Holds a token and a url from the server. isValid requires both to pass StringUtils.allNotEmpty,
 * so a response missing either one is rejected.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class FpTokenResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("token")
    public String token;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(token, url);
    }
}

/*
 * Wraps a single game detail parsed from the detail field. The response is valid exactly when
 * StringUtils.isValid accepts that detail object.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.GameDetail;

import com.netease.ps.framework.utils.StringUtils;

public class GameDetailResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("detail")
    public GameDetail gameDetail;

    @Override
    public boolean isValid() {
        return StringUtils.isValid(gameDetail);
    }
}

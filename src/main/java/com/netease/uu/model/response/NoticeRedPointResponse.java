/*
 * Notice red-point response; isValid always passes, so a missing should_display stays false.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeRedPointResponse extends UUNetworkResponse {
    @Expose
    @SerializedName(value = "should_display")
    public boolean shouldDisplay;

    @Override
    public boolean isValid() {
        return true;
    }
}

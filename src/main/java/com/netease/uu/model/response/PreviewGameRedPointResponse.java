/*
 * Carries whether the preview-game red point should display; validation comes from SimpleResponse.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviewGameRedPointResponse extends SimpleResponse {
    @Expose
    @SerializedName(value = "should_display")
    public boolean shouldDisplay;
}

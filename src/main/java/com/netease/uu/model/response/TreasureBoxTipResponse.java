/*
 * Gson sets showBubble from show_bubble. isValid always accepts the reply, so a missing key just
 * reads as false and no bubble is shown.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the home screen is to show the treasure-box bubble now.
 */
public class TreasureBoxTipResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("show_bubble")
    public boolean showBubble;

    @Override
    public boolean isValid() {
        return true;
    }
}

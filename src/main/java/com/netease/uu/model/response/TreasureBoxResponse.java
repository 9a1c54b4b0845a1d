/*
 * Carries treasure boxes plus a url. isValid filters the box list through StringUtils.filterList
 * and then requires the url only when at least one box remains, so an empty list with no url is
 * still valid.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.treasure.TreasureBox;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class TreasureBoxResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("treasure_boxes")
    public List<TreasureBox> treasureBoxes;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public boolean isValid() {
        treasureBoxes = StringUtils.filterList(treasureBoxes, "无效的宝箱信息: ");
        return treasureBoxes.isEmpty() || StringUtils.isNotEmpty(url);
    }
}

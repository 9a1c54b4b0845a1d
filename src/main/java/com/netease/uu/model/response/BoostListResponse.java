/*
 * Wraps a list of games; isValid drops invalid entries and then always returns true, so an empty
 * or wholly filtered list is still accepted.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class BoostListResponse extends UUNetworkResponse {

    @SerializedName("list")
    @Expose
    public List<Game> list;

    @Override
    public boolean isValid() {
        this.list = StringUtils.filterInvalid(this.list, "无效加速列表: ");
        return true;
    }
}

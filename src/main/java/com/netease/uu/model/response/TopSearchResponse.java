/*
 * Carries the top-search game list. isValid replaces games with the result of
 * StringUtils.filterList and then always returns true, so a short or empty list never rejects the
 * response.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class TopSearchResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("list")
    public List<Game> games;

    @Override
    public boolean isValid() {
        games = StringUtils.filterList(games, "无效的搜索热门游戏: ");
        return true;
    }
}

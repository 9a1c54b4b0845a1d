/*
 * A page of category games with has_next and use_cache flags.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class CategoryGamesResponse extends UUNetworkResponse {

    @SerializedName("list")
    @Expose
    public List<Game> games;

    @SerializedName("has_next")
    @Expose
    public boolean hasNext;

    @SerializedName("use_cache")
    @Expose
    public boolean useCache;

    @Override
    public boolean isValid() {
        // Invalid games are filtered out and the reply is always accepted, even when no game is
        // left.
        this.games = StringUtils.filterInvalid(this.games, "无效的分类游戏: ");
        return true;
    }
}

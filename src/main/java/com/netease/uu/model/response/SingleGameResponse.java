/*
 * Wraps a single game from the server; the response counts as valid only when
 * StringUtils.isNotNull accepts that game.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;

import com.netease.ps.framework.utils.StringUtils;

public class SingleGameResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("game")
    public Game game;

    @Override
    public boolean isValid() {
        return StringUtils.isNotNull(game);
    }
}

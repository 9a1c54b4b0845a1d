/*
 * A leaderboard entry pairing a game with its labels. Validation filters out invalid tags with a
 * log prefix, but only an invalid game rejects the entry.
 */
package com.netease.uu.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;
import com.netease.uu.model.Label;

import java.util.List;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Leaderboard implements Validatable {

    @Expose
    @SerializedName("game")
    public Game game;

    @Expose
    @SerializedName("tags")
    public List<Label> tags;

    @Override
    public boolean isValid() {
        tags = StringUtils.filterValid(tags, "无效的标签信息: ");
        return StringUtils.isValid(game);
    }
}

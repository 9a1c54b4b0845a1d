/*
 * A leaderboard category identified by rank_id with a display name; it is valid only when both are
 * non-empty, and toString appends its JSON form for logging.
 */
package com.netease.uu.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Category implements Validatable {

    @Expose
    @SerializedName("rank_id")
    public String rankId;

    @Expose
    @SerializedName("name")
    public String name;

    @Override
    public boolean isValid() {
        return StringUtils.areNotEmpty(rankId, name);
    }

    @Override
    public String toString() {
        GsonHelper gson = new GsonHelper();
        return super.toString() + gson.toJson(this);
    }
}

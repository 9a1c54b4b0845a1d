/*
 * Holds a game list and a category list. isValid rejects the response when
 * StringUtils.allItemsNotEmpty fails on category; otherwise it filters invalid games out of list
 * and returns true.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class GamesResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("list")
    public List<Game> list;

    @Expose
    @SerializedName("category")
    public ArrayList<String> category;

    @Override
    public boolean isValid() {
        if (!StringUtils.allItemsNotEmpty(category)) {
            return false;
        }

        // The filtered result replaces list, and an empty result still passes.
        list = StringUtils.filterInvalid(list, "无效游戏: ");
        return true;
    }
}

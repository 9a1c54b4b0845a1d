/*
 * Holds leaderboard categories. isValid keeps the list that filterInvalid returns and always
 * returns true, so bad categories cannot reject the response.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.leaderboard.Category;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class LeaderboardCategoriesResponse extends UUNetworkResponse {
  @Expose @SerializedName("categories") public List<Category> categories;

  @Override
  public boolean isValid() {
    categories = StringUtils.filterInvalid(categories, "无效的排行榜标题信息：");
    return true;
  }
}

/*
 * Holds leaderboard games plus a style string. isValid normalizes the style and passes the list
 * through filterInvalid, and it never fails.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.leaderboard.Leaderboard;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class LeaderboardListResponse extends UUNetworkResponse {
  public static final String STYLE_NORMAL = "normal";
  public static final String STYLE_SPECIAL = "special";

  @Expose @SerializedName("style") public String style;
  @Expose @SerializedName("games") public List<Leaderboard> leaderboards;

  @Override
  public boolean isValid() {
    // Any style other than the two constants, including null or an unknown string, falls back to
    // STYLE_NORMAL, so later readers only see "normal" or "special".
    if (!STYLE_NORMAL.equals(style) && !STYLE_SPECIAL.equals(style)) {
      style = STYLE_NORMAL;
    }

    // The list returned by filterInvalid replaces the parsed one; the response stays valid
    // regardless of its contents.
    leaderboards = StringUtils.filterInvalid(leaderboards, "无效的排行榜信息: ");
    return true;
  }
}

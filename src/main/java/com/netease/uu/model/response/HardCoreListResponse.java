/*
 * Holds a titled list of HardCore entries and the server's reach_end flag.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.HardCore;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class HardCoreListResponse extends UUNetworkResponse {
  @Expose @SerializedName("title") public String title;
  @Expose @SerializedName("reach_end") public boolean reachEnd;
  @Expose @SerializedName("list") public List<HardCore> list;

  @Override
  public boolean isValid() {
    // The list is narrowed through filterInvalid and never decides validity; only an empty title
    // fails the response, whatever the list holds.
    list = StringUtils.filterInvalid(list, "硬核推荐不合法: ");
    return StringUtils.isNotEmpty(title);
  }
}

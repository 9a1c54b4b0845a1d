/*
 * Wraps a gift list: isValid replaces a missing list with an empty one, keeps the list that
 * filterInvalid returns, and then requires allValid to pass.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Gift;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class GiftListResponse extends UUNetworkResponse {
  @Expose @SerializedName("gifts") public List<Gift> gifts;

  @Override
  public boolean isValid() {
    // The guard ensures filterInvalid always receives a list, even when gifts is absent from the
    // JSON.
    if (gifts == null) {
      gifts = new ArrayList<>();
    }
    gifts = StringUtils.filterInvalid(gifts, "无效游戏礼包: ");
    return StringUtils.allValid(gifts);
  }
}

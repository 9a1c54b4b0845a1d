/*
 * Holds the result of receiving a gift: usage text, a code and a validity window, with the
 * required fields depending on the gift's category.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Gift;

import com.netease.ps.framework.utils.StringUtils;

public class GiftReceiveResponse extends UUNetworkResponse {
  @Expose @SerializedName("gift") public Gift gift;
  @Expose @SerializedName("usage") public String usage;
  @Expose @SerializedName("code") public String code;
  @Expose @SerializedName("begin_time") public long beginTime;
  @Expose @SerializedName("end_time") public long endTime;

  @Override
  public boolean isValid() {
    // Checked first because the switch below reads gift.category.
    if (!StringUtils.isValid(gift)) {
      return false;
    }

    // Category 0 needs only usage text. Categories 1 and 2 also need a code and a window with 0 <
    // beginTime < endTime: 100 to 200 passes, and 200 to 200 fails. Any other category is
    // rejected.
    switch (gift.category) {
      case 0:
        return StringUtils.isNotEmpty(usage);

      case 1:
      case 2:
        return StringUtils.isNotEmpty(usage)
            && StringUtils.isNotEmpty(code)
            && beginTime > 0
            && endTime > 0
            && endTime > beginTime;

      default:
        return false;
    }
  }
}

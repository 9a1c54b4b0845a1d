/*
 * Holds an optional recommendation: a missing recommend object is accepted, while a present one
 * must itself pass StringUtils.isValid.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Recommend;

import com.netease.ps.framework.utils.StringUtils;

public class RecommendResponse extends UUNetworkResponse {

  @Expose @SerializedName("recommend") public Recommend recommend;

  @Override
  public boolean isValid() {
    if (recommend != null) {
      return StringUtils.isValid(recommend);
    }
    return true;
  }
}

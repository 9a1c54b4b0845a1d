/*
 * Holds a scoring prompt. When display is false, nothing else is checked. Otherwise id, content
 * and reason must be non-empty and gap must be positive, so gap 0 rejects a displayed prompt.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class ScoreResponse extends UUNetworkResponse {
  @Expose @SerializedName("display") public boolean display;
  @Expose @SerializedName("id") public String id;
  @Expose @SerializedName("content") public String content;
  @Expose @SerializedName("reason") public String reason;
  @Expose @SerializedName("gap") public long gap;

  @Override
  public boolean isValid() {
    return !display || (StringUtils.allNotEmpty(id, content, reason) && gap > 0);
  }
}

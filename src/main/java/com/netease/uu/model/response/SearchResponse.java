/*
 * Holds search results with the query keyword; they are valid only when TopSearchResponse's own
 * checks pass and keyword is non-empty.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class SearchResponse extends TopSearchResponse {
  @Expose @SerializedName("keyword") public String keyword;

  @Override
  public boolean isValid() {
    return super.isValid() && StringUtils.isNotEmpty(keyword);
  }
}

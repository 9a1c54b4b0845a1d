/*
 * Holds the like count after liking a post; a negative count is clamped to 0, and validation never
 * fails.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikePostResponse extends UUNetworkResponse {
  @Expose @SerializedName("liked_count") public long likeCount;

  @Override
  public boolean isValid() {
    if (likeCount < 0) {
      likeCount = 0;
    }
    return true;
  }
}

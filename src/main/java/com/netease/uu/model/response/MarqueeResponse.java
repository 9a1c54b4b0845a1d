/*
 * Holds the marquee list. A missing list is replaced by an empty one, and entries go through
 * allValid, so one invalid marquee rejects the response instead of being filtered out.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Marquee;

import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class MarqueeResponse extends UUNetworkResponse {
  @Expose @SerializedName("marquees") public ArrayList<Marquee> marquees;

  @Override
  public boolean isValid() {
    if (marquees == null) {
      marquees = new ArrayList<>();
    }
    return StringUtils.allValid(marquees);
  }
}

/*
 * Holds the notice timeline. isValid keeps the list that filterInvalid returns and always accepts
 * the response, so bad notices cannot fail it.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Notice;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class NoticeResponse extends UUNetworkResponse {

  @Expose @SerializedName("timeline") public List<Notice> timeline;

  @Override
  public boolean isValid() {
    timeline = StringUtils.filterInvalid(timeline, "消息timeline数据异常: ");
    return true;
  }
}

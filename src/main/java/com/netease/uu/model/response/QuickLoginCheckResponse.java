/*
 * Accepts the quick-login check only when status is non-empty.
 */
package com.netease.uu.model.response;

import com.netease.ps.framework.utils.StringUtils;

public class QuickLoginCheckResponse extends UUNetworkResponse {
  @Override
  public boolean isValid() {
    return StringUtils.isNotEmpty(status);
  }
}

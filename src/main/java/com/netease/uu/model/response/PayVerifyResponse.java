/*
 * Holds a payment verification result: a pay status code, user info, a retry delay and a price.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;

import com.netease.ps.framework.utils.StringUtils;

public class PayVerifyResponse extends UUNetworkResponse {

  @Expose @SerializedName("order_id") public String orderId;

  @Expose @SerializedName("pay_status") public int payStatus;

  @Expose @SerializedName("user_info") public UserInfo userInfo;

  @Expose @SerializedName("retry_delay_time") public long retryDelayTime;

  @Expose @SerializedName("price") public float price;

  /**
   * Named pay_status codes; only PAY_STATUS_SUCCESS affects validation.
   */
  public static final int PAY_STATUS_SUCCESS = 0;
  public static final int PAY_STATUS_RETRY = 1;
  public static final int PAY_STATUS_FAILED = 2;
  public static final int PAY_STATUS_REFUND = 3;
  public static final int PAY_STATUS_CANCEL = 5;
  public static final int PAY_STATUS_CLOSED = 10007;

  @Override
  public boolean isValid() {
    // Only a successful payment must carry user info that passes StringUtils.isValid. Every other
    // status, named or not, is accepted: status 0 with failing user info is rejected, while status
    // 1 passes with any user info.
    return !(payStatus == PAY_STATUS_SUCCESS && !StringUtils.isValid(userInfo));
  }
}

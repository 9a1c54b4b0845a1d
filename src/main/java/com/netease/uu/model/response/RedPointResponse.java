/*
 * Holds unread counters and display flags for red-dot badges. Validation always succeeds, and the
 * two getters add the counters up in different ways.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RedPointResponse extends UUNetworkResponse {
  @Expose @SerializedName("unread_notice_count") public int unreadNoticeCount;
  @Expose @SerializedName("unread_interaction_msg_count") public int unreadInteractionMsgCount;
  /**
   * Starts as NONE. The source-only annotation does not limit what Gson stores, so a value outside
   * UnreadLatestItem can still arrive.
   */
  @Expose @SerializedName("unread_latest_item") public int unreadLatestItem = UnreadLatestItem.NONE;
  @Expose @SerializedName("should_display_vip") public boolean shouldDisplayVip;
  @Expose @SerializedName("should_display_game_preview") public boolean shouldDisplayGamePreview;
  @Expose @SerializedName("should_display_feedback") public boolean shouldDisplayFeedback;
  @Expose @SerializedName("unread_like_count") public int unreadLikeCount;
  @Expose @SerializedName("unread_favorite_count") public int unreadFavoriteCount;
  @Expose @SerializedName("should_display_game_all") public boolean shouldDisplayGameAll;
  @Expose @SerializedName("should_display_membership") public boolean shouldDisplayMembership;
  @Expose @SerializedName("should_display_notice") public boolean shouldDisplayNotice;

  /**
   * Notices always count, and interaction, like and favorite counts are added only when logged in.
   * With 2 notices, 1 interaction, 3 likes and 0 favorites, the result is 2 when logged out and 6
   * when logged in.
   */
  public int getUnreadCount(boolean isLoggedIn) {
    int count = unreadNoticeCount;
    if (isLoggedIn) {
      count += unreadInteractionMsgCount + unreadLikeCount + unreadFavoriteCount;
    }
    return count;
  }

  /**
   * Adds up the three counters that need a login and leaves notices out, so the result equals
   * getUnreadCount(true) minus unreadNoticeCount; for the numbers above, that is 4.
   */
  public int getUnreadMessageCount() {
    int count = unreadInteractionMsgCount + unreadLikeCount + unreadFavoriteCount;
    return count;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  /**
   * Values expected in unreadLatestItem.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface UnreadLatestItem {
    int NONE = 0;
    int NOTICE = 1;
    int INTERACTION_MSG = 2;
  }
}

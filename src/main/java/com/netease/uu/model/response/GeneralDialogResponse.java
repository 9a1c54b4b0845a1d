/*
 * Holds a server-described dialog: a title, an HTML body, a style, buttons and an optional light
 * or dark picture. isValid checks the content only when shown is true, so a dialog that is not
 * shown passes whatever its other fields hold.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.GeneralDialogButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class GeneralDialogResponse extends UUNetworkResponse {
  @Expose @SerializedName("id") public String id;
  @Expose @SerializedName("title") public String title;
  @Expose @SerializedName("html") public String html;
  /**
   * Meant to hold a Style constant, but the annotation is source-only, so Gson can store any int;
   * isValid rejects an out-of-range value only for a shown dialog.
   */
  @Expose @SerializedName("style") public @Style int style;
  @Expose @SerializedName("shown") public boolean shown;
  @Expose @SerializedName("close") public boolean close;
  @Expose @SerializedName("buttons") public ArrayList<GeneralDialogButton> buttons;
  @Expose @SerializedName("pic") public String pic;
  @Expose @SerializedName("pic_width") public int picWidth;
  @Expose @SerializedName("pic_height") public int picHeight;
  @Expose @SerializedName("pic_dark") public String picDark;
  @Expose @SerializedName("no_more") public boolean noMore;


  @Override
  public boolean isValid() {
    if (shown) {
      // Either picture needs positive dimensions; for example, pic set with picWidth 0 fails,
      // while no picture at all skips this check.
      if (StringUtils.isNotEmpty(pic) || StringUtils.isNotEmpty(picDark)) {
        if (picWidth <= 0 || picHeight <= 0) return false;
      }
      // Style must lie from 0 to 2; a value of 3 or -1 fails.
      if (style < Style.SHORT_CONTENT || style > Style.LONG_CONTENT) return false;
      // A shown dialog needs one to three buttons, all of them passing allValid; four buttons
      // fail.
      if (!StringUtils.allValid(buttons) || buttons.isEmpty() || buttons.size() > 3) return false;
      // Finally, id and html must both be non-empty; title and close are never required.
      return StringUtils.allNotEmpty(id, html);
    }
    return true;
  }

  /**
   * Allowed dialog styles; isValid checks the range SHORT_CONTENT to LONG_CONTENT, so a new
   * constant outside that range would be rejected.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Style {
    int SHORT_CONTENT = 0;
    int NORMAL_CONTENT = 1;
    int LONG_CONTENT = 2;
  }
}

/*
 * Logs a tap on the about-us version entry as an OTHERS event of type CLICK_ABOUT_US_VERSION,
 * recording whether the channel-cleaning red dot was shown.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

public class ClickAboutUsVersionLog extends OthersLog {
  public ClickAboutUsVersionLog(boolean hasRedDot) {
    super("CLICK_ABOUT_US_VERSION", makeValue(hasRedDot));
  }

  private static JsonObject makeValue(boolean hasRedDot) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("channel_cleaning_redpoint", hasRedDot);
    return jsonObject;
  }
}

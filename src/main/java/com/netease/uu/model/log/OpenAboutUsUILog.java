/*
 * Logs opening the about-us screen through OthersLog, so it is filed under OTHERS with type
 * OPEN_ABOUT_US_UI and the red-dot flag.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

public class OpenAboutUsUILog extends OthersLog {
  public OpenAboutUsUILog(boolean hasRedDot) {
    super("OPEN_ABOUT_US_UI", makeValue(hasRedDot));
  }

  private static JsonObject makeValue(boolean hasRedDot) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("channel_cleaning_redpoint", hasRedDot);
    return jsonObject;
  }
}

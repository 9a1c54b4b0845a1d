/*
 * Logs opening the settings screen as an OTHERS event of type OPEN_SETTING_UI, carrying the
 * channel-cleaning red-dot flag.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

public class OpenSettingUILog extends OthersLog {
  public OpenSettingUILog(boolean hasRedDot) {
    super("OPEN_SETTING_UI", makeValue(hasRedDot));
  }

  private static JsonObject makeValue(boolean hasRedDot) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("channel_cleaning_redpoint", hasRedDot);
    return jsonObject;
  }
}

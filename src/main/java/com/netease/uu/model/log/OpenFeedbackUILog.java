/*
 * Logs opening the feedback screen as an OTHERS event of type OPEN_FEEDBACK_UI; its flag key is
 * show_redpoint, not channel_cleaning_redpoint.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

public class OpenFeedbackUILog extends OthersLog {
  public OpenFeedbackUILog(boolean hasRedDot) {
    super("OPEN_FEEDBACK_UI", makeValue(hasRedDot));
  }

  private static JsonObject makeValue(boolean hasRedDot) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("show_redpoint", hasRedDot);
    return jsonObject;
  }
}

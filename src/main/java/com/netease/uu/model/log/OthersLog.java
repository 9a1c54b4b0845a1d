/*
 * Files specific events under the single BaseLog type OTHERS, moving the event's own name into a
 * "type" property of the JSON value.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OthersLog extends BaseLog {
  public OthersLog(String type) {
    this(type, new JsonObject());
  }

  public OthersLog(String type, JsonObject jsonObject) {
    super("OTHERS", makeValue(type, jsonObject));
  }

  private static JsonElement makeValue(String type, JsonObject jsonObject) {
    // This changes the caller's object in place, and it replaces any "type" key the object already
    // has.
    jsonObject.addProperty("type", type);
    return jsonObject;
  }
}

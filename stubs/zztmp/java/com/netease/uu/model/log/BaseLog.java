package com.netease.uu.model.log;
import com.google.gson.JsonElement;
public class BaseLog { public BaseLog(String k){} public BaseLog(String k, JsonElement v){} public static BaseLog baseLogFromPropertyStringValueList(String k, String... v){return null;} }

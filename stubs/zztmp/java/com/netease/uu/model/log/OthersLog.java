package com.netease.uu.model.log;
import com.google.gson.JsonObject;
public class OthersLog extends BaseLog { public OthersLog(String t){super(t);} public OthersLog(String t, JsonObject o){super(t,o);} }

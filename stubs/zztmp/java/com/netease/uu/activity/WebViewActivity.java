package com.netease.uu.activity;
public class WebViewActivity extends android.app.Activity { public static void start(android.content.Context c, String t, String u){} }

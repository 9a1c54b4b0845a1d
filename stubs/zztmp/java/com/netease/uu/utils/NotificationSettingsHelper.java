package com.netease.uu.utils;
public class NotificationSettingsHelper { public static void openSettings(android.app.Activity a){} }

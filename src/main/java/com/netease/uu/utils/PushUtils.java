package com.netease.uu.utils;

/**
 * PushNotificationUtils under the name that the settings screen calls.
 */
public class PushUtils extends PushNotificationUtils {
}

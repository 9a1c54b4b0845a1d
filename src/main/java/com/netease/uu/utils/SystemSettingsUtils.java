package com.netease.uu.utils;

/**
 * NotificationSettingsHelper under the name that the settings screen calls.
 */
public class SystemSettingsUtils extends NotificationSettingsHelper {
}

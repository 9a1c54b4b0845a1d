package com.netease.uu.utils;

/**
 * AppPrefs under the name that the older game list, boost and update screens call: one store of
 * the app's settings. Members that only these callers use are added here as they join the build.
 */
public class UserSettings extends AppPrefs {
}

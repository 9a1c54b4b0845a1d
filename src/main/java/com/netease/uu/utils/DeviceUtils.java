package com.netease.uu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import kotlin.text.Regex;

import com.netease.ps.framework.utils.MD5Utils;
import com.netease.uu.model.response.SetupResponse;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;

import ei.DeviceInfo;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.netease.ps.framework.utils.StringUtils;

public class DeviceUtils extends DeviceInfo {
    public static String cachedDeviceId = null;

    /**
     * Maps a raw model name to a display name using the regex-to-name table from the setup
     * response.
     */
    public static String mapDeviceName(String deviceName, String defaultDeviceName) {
        if (TextUtils.isEmpty(deviceName))
            return defaultDeviceName;

        SetupResponse setupResponse = AppPrefs.getSetupResponse();
        String result = deviceName;

        // With no table the raw name comes back unchanged. With a table but no match, the default
        // is returned instead.
        if (setupResponse == null || setupResponse.deviceNameRegex == null)
            return result;

        // Patterns are matched against the lower-cased name. The first key in the map's iteration
        // order that matches wins.
        deviceName = deviceName.toLowerCase();
        for (String regex : setupResponse.deviceNameRegex.keySet()) {
            if (new Regex(regex).containsMatchIn(deviceName)) {
                return setupResponse.deviceNameRegex.get(regex);
            }
        }

        // no pattern matched
        return defaultDeviceName;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        // The telephony id is read only below API 23. From API 23 on, the result is always an
        // empty string.
        if (Build.VERSION.SDK_INT < 23) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } else {
            return "";
        }
    }

    public static List<String> getSupportedAbis() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId2() {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        } else {
            cachedDeviceId = NativeUtils.getDeviceId();
            return cachedDeviceId;
        }
    }

    @Keep
    private static String getUUID() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        String key = "uuid";
        String uuid = preferences.getString(key, null);
        if (!StringUtils.isNotEmpty(uuid)) {
            // A 16-character slice (indices 8 to 23) of the MD5 of a random UUID. It is stored
            // under "uuid" and reused on later calls.
            uuid = MD5Utils.md5(UUID.randomUUID().toString()).substring(8, 24);
            preferences.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    /**
     * The device's id (getDeviceId2), which stands for a user who is not logged in when liking
     * comments and loading them.
     */
    public static String getDeviceId() {
        return getDeviceId2();
    }

    public static String getDeviceUserInfo() {
        return getDeviceId();
    }

    public static String resolveDeviceName(String deviceName, String defaultDeviceName) {
        return mapDeviceName(deviceName, defaultDeviceName);
    }

    /**
     * Whether this device's user may not uninstall apps (a device policy restricts it): the game
     * detail page then offers no uninstall.
     */
    public static boolean isUninstallRestricted() {
        android.os.UserManager userManager = (android.os.UserManager) AppContext.getContext().getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.hasUserRestriction(android.os.UserManager.DISALLOW_UNINSTALL_APPS);
    }

    /** The phone has no usage-access screen, so the boost never asks for it. */
    public static boolean isUsageStatsUnnecessary() {
        return !UsageStatsUtils.isSupported();
    }

    /** The app may capture its own logcat: a debuggable build. */
    public static boolean isLogcatAvailable() {
        return (AppContext.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True in a debuggable build, whose boost page shows the node's address beside the time. */
    public static boolean isIpDisplayable() {
        return isLogcatAvailable();
    }
}

/*
 * Builds a "SYSTEM_INFO" log event whose value is a JSON snapshot of the device: memory, battery,
 * mobile operator, storage, Wi-Fi signal, active network type, and the installed games together
 * with the apps matching each one. The constructor calls makeValue before handing the result to
 * BaseLog, so the snapshot is taken once, at construction. makeValue reads the installed games
 * from the database and calls makePackageNameAndInstallerInfos once per game, which filters the
 * core manager's installed-app list through game.match. Lookups that can come back null fall back
 * to the placeholders "unknown/unknown", "unknown" and "(none)".
 */
package com.netease.uu.model.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Game;

import com.netease.uu.utils.AppContext;
import ei.CoreManager;
import ei.DeviceInfo;

import java.util.List;

import com.netease.uu.utils.ErrorReporter;

public class SystemInfoLog extends BaseLog {
    /**
     * Keys of each per-app JSON object built by makePackageNameAndInstallerInfos.
     */
    private static final String PROPERTY_NAME_INSTALLER = "installer";
    private static final String PROPERTY_NAME_APP_NAME = "name";
    private static final String PROPERTY_NAME_PACKAGE_NAME = "package_name";

    public SystemInfoLog() {
        super("SYSTEM_INFO", makeValue());
    }

    /**
     * Returns one object per installed app, holding its package name, label and installer. A null
     * game includes every app; otherwise only apps whose package name game.match accepts are
     * included. Any Throwable is printed and reported, and the array built so far is returned, so
     * callers get a partial or empty array instead of an exception.
     */
    public static JsonArray makePackageNameAndInstallerInfos(final Game game) {
        JsonArray jsonArray = new JsonArray();

        try {
            List<AppInfo> installedApps = CoreManager.getInstance().getInstalledApps();
            PackageManager packageManager = AppContext.get().getPackageManager();
            // Without a package manager no labels or installers can be read, so an empty array is
            // returned.
            if (packageManager == null) {
                return jsonArray;
            }

            if (game != null) {
                for (AppInfo info : installedApps) {
                    if (game.match(info.packageName)) {
                        String name = packageManager.getApplicationLabel(info.info.applicationInfo).toString();
                        JsonObject item = new JsonObject();
                        item.addProperty(PROPERTY_NAME_PACKAGE_NAME, info.packageName);
                        item.addProperty(PROPERTY_NAME_APP_NAME, name);
                        // A null installer is stored by Gson as JSON null, not omitted.
                        item.addProperty(PROPERTY_NAME_INSTALLER, packageManager.getInstallerPackageName(info.packageName));
                        jsonArray.add(item);
                    }
                }
            } else {
                // A null game means no filtering: every installed app is listed.
                for (AppInfo info : installedApps) {
                    String name = packageManager.getApplicationLabel(info.info.applicationInfo).toString();
                    JsonObject item = new JsonObject();
                    item.addProperty(PROPERTY_NAME_PACKAGE_NAME, info.packageName);
                    item.addProperty(PROPERTY_NAME_APP_NAME, name);
                    item.addProperty(PROPERTY_NAME_INSTALLER, packageManager.getInstallerPackageName(info.packageName));
                    jsonArray.add(item);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t);
        }

        return jsonArray;
    }

    private static JsonElement makeValue() {
        Context context = AppContext.get();
        JsonObject ret = new JsonObject();

        ActivityManager activityManager = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The format is "available/total" in bytes, for example "1500000000/4000000000", and the
        // placeholder is kept when the activity manager is unavailable.
        String memoryInfo = "unknown/unknown";
        if (activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            memoryInfo = info.availMem + "/" + info.totalMem;
        }

        ret.addProperty("memory_info", memoryInfo);
        ret.addProperty("battery_info", DeviceInfo.getBatteryInfo());

        TelephonyManager telephonyManager = (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "unknown";
        if (telephonyManager != null) {
            String temp = telephonyManager.getNetworkOperatorName();
            if (temp != null) {
                operatorName = temp;
            }
        }
        ret.addProperty("ISP", operatorName);

        ret.addProperty("storage_info", DeviceInfo.getStorageInfo());

        ret.addProperty("wifi_signal_strength", DeviceInfo.getWifiSignalStrength());

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays "(none)" when there is no connectivity manager or no active network; otherwise it
        // becomes the network type name, such as "WIFI".
        String network = "(none)";
        if (connectivityManager == null) {
            ret.addProperty("network", network);
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                network = info.getTypeName();
                ret.addProperty("network", network);
            } else {
                ret.addProperty("network", network);
            }
        }

        // Each game's gid goes into both arrays: the flat installed_games list, and local_games,
        // where it is paired with its matching app entries.
        List<Game> games = AppDatabase.getInstance().gameDao().getInstalledGames();
        JsonArray installedGames = new JsonArray();
        JsonArray localGamesInfo = new JsonArray();
        for (Game g : games) {
            installedGames.add(g.gid);

            JsonObject item = new JsonObject();
            item.addProperty("gid", g.gid);
            item.add("appinfos", makePackageNameAndInstallerInfos(g));
            localGamesInfo.add(item);
        }
        ret.add("installed_games", installedGames);
        ret.add("local_games", localGamesInfo);

        return ret;
    }
}

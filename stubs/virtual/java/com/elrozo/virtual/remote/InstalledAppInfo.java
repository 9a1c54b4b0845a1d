package com.elrozo.virtual.remote;

import android.content.pm.PackageInfo;

import java.util.Set;

/**
 * Stand-in for the virtual-app engine's record of an installed app (see client.core.g_2): its
 * package, APK and the virtual users it is installed for. Member names are the ones the app calls.
 */
public class InstalledAppInfo {
    /** The package name. */
    public final String a;
    public final String apkPath;
    /** Whether the engine runs the app from its original APK, not an extracted copy (never here). */
    public final boolean g = false;
    private final PackageInfo packageInfo;
    private final Set<Integer> users;

    public InstalledAppInfo(String packageName, String apkPath, PackageInfo packageInfo, Set<Integer> users) {
        this.a = packageName;
        this.apkPath = apkPath;
        this.packageInfo = packageInfo;
        this.users = users;
    }

    /** The users that have the app. */
    public int[] b() {
        int[] ids = new int[users.size()];
        int i = 0;
        for (Integer id : users) ids[i++] = id;
        return ids;
    }

    /** The app's package info for the user, or null when the user lacks it. */
    public PackageInfo b(int userId) {
        return users.contains(userId) ? packageInfo : null;
    }
}

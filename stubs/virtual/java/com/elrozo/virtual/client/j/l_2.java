package com.elrozo.virtual.client.j;

import android.content.pm.PackageInfo;

import com.elrozo.virtual.client.core.g_2;
import com.elrozo.virtual.remote.InstalledAppInfo;

/**
 * Stand-in for the virtual-app engine's package manager (see client.core.g_2).
 */
public class l_2 {
    private static final l_2 INSTANCE = new l_2();

    public static l_2 a() {
        return INSTANCE;
    }

    /** The package's info for the user, or null. */
    public PackageInfo b(String packageName, int flags, int userId) {
        InstalledAppInfo info = g_2.c().b(packageName, flags);
        return info == null ? null : info.b(userId);
    }
}

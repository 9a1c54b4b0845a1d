package com.elrozo.virtual.helper.q;

import com.elrozo.virtual.client.core.g_2;

/**
 * Stand-in for the virtual-app engine's APK verifier (see client.core.g_2): an APK that the host
 * can't read as a package counts as modified.
 */
public class c_2 {
    public static void a(String apkPath) throws SecurityException {
        if (g_2.q().getPackageArchiveInfo(apkPath, 0) == null) {
            throw new SecurityException("unreadable apk: " + apkPath);
        }
    }
}

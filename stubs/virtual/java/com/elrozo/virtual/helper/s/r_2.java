package com.elrozo.virtual.helper.s;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.core.g_2;

/**
 * Stand-in for the virtual-app engine's APK helper (see client.core.g_2): the first signer of an
 * APK file, as the host reads it (empty when it reads none).
 */
public class r_2 {
    public static byte[] a(String apkPath) {
        PackageInfo info = g_2.q().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) return new byte[0];
        return info.signatures[0].toByteArray();
    }
}

/*
 * Static helpers that read this app's and other packages' details from the PackageManager, plus
 * build-derived values such as an adjusted version code.
 */
package com.netease.uu.utils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.netease.ps.framework.utils.MD5Utils;

import com.netease.uu.utils.AppContext;

import com.netease.uu.utils.ErrorReporter;

import app.booster.main.util.AppEnvUtils;
import config.AppBuildInfo;

public class AppUtils {
    @Keep
    public static PackageInfo getPackageInfo(int flags) {
        try {
            String packageName = AppContext.getContext().getPackageName();
            // A missing package is reported and gives null, so callers must handle a null result.
            return AppContext.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
        return null;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignatureMD5(String packageName) {
        try {
            PackageInfo sign = AppContext.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (sign != null) {
                // Only the first signature is hashed; when the package is absent the method
                // returns null.
                return MD5Utils.md5(sign.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode() {
        // Offsets by channel: with VERSION_CODE 5300 the official channel gives 5100, googleplay
        // keeps 5300, and any other channel gives 5200.
        int version = AppBuildInfo.VERSION_CODE;
        if (AppBuildInfo.CHANNEL.equals("official")) {
            version -= 200;
        } else if (!AppBuildInfo.CHANNEL.equals("googleplay")) {
            version -= 100;
        }
        return version;
    }

    /**
     * Whether the app is installed under another package name than its code's (com.netease.uu,
     * where R is): such an install does its init elsewhere.
     */
    public static boolean isNewPackageName() {
        return !AppContext.getContext().getPackageName().equals(com.netease.uu.R.class.getPackage().getName());
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = AppContext.getPackageManager();
        try {
            // Flags 0 asks for no extra detail; only whether the lookup throws matters.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the platform SDKs check the app's signature (release builds).
     */
    public static boolean isSignatureCheckEnabled() {
        return AppEnvUtils.shouldCheckSignature();
    }
}

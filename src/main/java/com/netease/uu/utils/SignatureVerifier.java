/*
 * verify requires every listed package to be installed and to carry at least one certificate whose
 * digest is in apkSignatures. The first package that is missing or unmatched ends the check with
 * false, and an empty package list passes.
 */
package com.netease.uu.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;


import java.security.MessageDigest;
import java.util.List;

import logging.AppLog;

/**
 * Checks that installed game packages are signed as the server expects: each package's signing
 * certificate, as a lower-case SHA-256 hex digest, must be one of the game's apkSignatures. No
 * expected signature means nothing to check.
 */
public final class SignatureVerifier {
    private SignatureVerifier() {
    }

    public static boolean verify(String gid, List<String> packages, List<String> apkSignatures) {
        if (apkSignatures == null || apkSignatures.isEmpty()) return true;
        PackageManager pm = AppContext.getContext().getPackageManager();
        for (String packageName : packages) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                boolean matched = false;
                // A package that reports no signatures counts as unmatched.
                if (info.signatures != null) {
                    for (Signature signature : info.signatures) {
                        // contains compares exact strings, so expected digests must be 64
                        // lower-case hex characters.
                        if (apkSignatures.contains(sha256(signature.toByteArray()))) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    AppLog.Holder.INSTANCE.warn("BOOST", "签名校验失败: " + gid + " " + packageName);
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed fails without a log line.
                return false;
            }
        }
        return true;
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                // %02x on a byte prints its unsigned two-digit form, for example 10 as "0a" and -1
                // as "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

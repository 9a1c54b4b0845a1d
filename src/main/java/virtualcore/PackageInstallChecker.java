/*
 * Reports whether this app holds WRITE_EXTERNAL_STORAGE, checked for its own package name through
 * PermissionUtils; it only checks and never requests the permission.
 */
package virtualcore;

import android.Manifest;
import android.content.Context;

import com.netease.ps.framework.utils.PermissionUtils;

/**
 * Whether an APK on the shared storage can be read for an install into U-Zone.
 */
public final class PackageInstallChecker {
    private PackageInstallChecker() {
    }

    public static boolean hasStoragePermission(Context context) {
        return PermissionUtils.isGranted(context, context.getPackageName(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

/*
 * Builds a settings intent suited to the running API level and hands it to
 * ActivityUtils.startActivitySafely.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.netease.ps.framework.utils.ActivityUtils;

/**
 * Opens system settings pages for this app.
 */
public final class SettingsOpener {
    private SettingsOpener() {
    }

    /** The "install unknown apps" switch of this app (API 26+), else the security settings. */
    public static void openInstallUnknownAppsSettings(Context context) {
        // Before API 26 there is no per-app switch, so the older security page is used instead;
        // the data URI is "package:" followed by this app's package name.
        Intent intent = Build.VERSION.SDK_INT >= 26
                ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()))
                : new Intent(Settings.ACTION_SECURITY_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}

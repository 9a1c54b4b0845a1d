/*
 * Sends the user to system settings screens and answers two permission questions by delegating to
 * WriteSettingsUtils and BackgroundUtils; the paired methods with different names run the same
 * code.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The system settings that the app sends the user to: its notification settings (to let push
 * messages show) and the permission to change system settings (which double assurance needs).
 */
public class NotificationSettingsHelper {

    /** Opens the app's notification settings, or its app details page before Android 8. */
    public static void openSettings(Context context) {
        Intent intent;
        // From Android 8 the notification settings screen takes the package as an extra; older
        // versions have no such screen, so the app's details page opens through a package: URI
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.parse("package:" + context.getPackageName()));
        }
        IntentUtils.startActivity(context, intent);
    }

    /**
     * An alias of openSettings, so both names open the same screen.
     */
    public static void openNotificationSettings(Context context) {
        openSettings(context);
    }

    /** True when the app may not change system settings yet (Android 6 and later ask for it). */
    public static boolean needWriteSettingsPermission(Context context) {
        return !WriteSettingsUtils.canWriteSettings(context);
    }

    /**
     * Gives the same answer as needWriteSettingsPermission under another name.
     */
    public static boolean lacksWriteSettingsPermission(Context context) {
        return needWriteSettingsPermission(context);
    }

    /** The guide to the vendor's background launch setting applies: this phone has that screen. */
    public static boolean isGuideAvailable() {
        return BackgroundUtils.isSupported();
    }
}

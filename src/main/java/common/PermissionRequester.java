/*
 * Wraps PermissionUtils' prompt so U-Zone dialogs get a four-way Callback: grant, denial and
 * cancel pass straight through, and only the result status decides the extra trip to the app's
 * settings. hasPermission is a plain check that asks nothing.
 */
package common;

import android.app.Activity;
import android.content.Context;

import com.netease.ps.framework.utils.PermissionUtils;

/**
 * Runtime permissions for U-Zone's dialogs, through the app's permission prompt
 * (PermissionUtils.request). A permission denied for good can send the user to the app's settings.
 */
public final class PermissionRequester {
    public interface Callback {
        void onGranted();

        /** The user was sent to the settings; messageRes explained why. */
        void onGoToSettings(int messageRes);

        void onDenied();

        void onCancel();
    }

    private PermissionRequester() {
    }

    public static boolean hasPermission(Context context, String packageName, String permission) {
        return PermissionUtils.isGranted(context, packageName, permission);
    }

    /**
     * messageRes, positiveRes and negativeRes go to the prompt itself; messageRes is also handed
     * back through onGoToSettings so the caller can show the same reason.
     */
    public static void request(Activity activity, String permission, Callback callback, boolean settingsWhenDeniedForGood,
                               int messageRes, int positiveRes, int negativeRes) {
        PermissionUtils.request(activity, permission, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onResult(int status) {
                // 6: denied for good, so the prompt can't ask again.
                if (status == 6 && settingsWhenDeniedForGood) {
                    // The details page opens before the callback fires, so onGoToSettings reports
                    // a launch that has already happened; any other status, or the flag off, does
                    // nothing here.
                    PermissionUtils.openAppDetails(activity, activity.getPackageName());
                    callback.onGoToSettings(messageRes);
                }
            }
        }, messageRes, positiveRes, negativeRes);
    }
}

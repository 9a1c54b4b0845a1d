/*
 * requestPermission calls onGranted at once when the permission is already held. Otherwise it
 * shows an explanation dialog whose positive button opens RequestPermissionActivity, while the
 * negative button or a dismissal ends in onCancel. request wraps it, translating each step into
 * the numeric events of Callback and loading the dialog texts from resource ids.
 */
package com.netease.ps.share.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.ps.framework.activity.RequestPermissionActivity;
import com.netease.ps.framework.utils.PermissionUtils;

import java.util.Map;

/**
 * The share module's permission asks (saving a shared image to the album): a dialog explains why,
 * then the runtime prompt (RequestPermissionActivity) asks.
 */
public class PermissionHelper {

    /**
     * onRequest when the runtime prompt opens; onDenied with the prompt's status (5 denied, 6
     * denied for good); onCancel when the explanation is declined.
     */
    public interface PermissionCallback {
        void onGranted();

        void onRequest();

        void onDenied(int type);

        void onCancel();
    }

    public static boolean hasPermission(Context context, String packageName, String permission) {
        return PermissionUtils.isGranted(context, packageName, permission);
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback,
                                         String content, String positive, String negative) {
        // Already granted: no dialog and no onRequest, only onGranted.
        if (hasPermission(activity, activity.getPackageName(), permission)) {
            callback.onGranted();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(positive, (dialog, which) -> {
                    // onRequest fires before the runtime prompt opens, so the wrapper can report
                    // the prompt as shown ahead of its result.
                    callback.onRequest();
                    RequestPermissionActivity.start(activity, new String[]{permission},
                            new RequestPermissionActivity.PermissionCallback() {
                                // Starts at 5, so a denial without a status report is passed on as
                                // a plain denial; onPermissionStatus raises it to 6 when that
                                // status arrives before the result.
                                private int status = 5;

                                @Override
                                public void onPermissionsResult(Map<String, Integer> result) {
                                    Integer granted = result.get(permission);
                                    // A missing entry for the permission counts as denied, the
                                    // same as an explicit denial.
                                    if (granted != null && granted == PackageManager.PERMISSION_GRANTED) {
                                        callback.onGranted();
                                    } else {
                                        callback.onDenied(status);
                                    }
                                }

                                @Override
                                public void onPermissionStatus(int status, String name) {
                                    // Other statuses are ignored, so only the two denial kinds can
                                    // reach onDenied.
                                    if (status == 5 || status == 6) {
                                        this.status = status;
                                    }
                                }
                            });
                })
                .setNegativeButton(negative, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    /**
     * The editors' form of a permission ask: onResult hears each step as a permission event code
     * (0 the explanation shown, 2 declined there; 3 the system prompt shown, 4 granted there, 5
     * denied there), then onGranted, onDenied or onCancel. The texts are string resources.
     */
    public interface Callback {
        void onGranted();

        void onResult(int status);

        void onDenied();

        void onCancel();
    }

    public static void request(Activity activity, String permission, Callback callback, boolean silent,
                               int content, int positive, int negative) {
        // The already-granted path skips every onResult event, including 0.
        if (hasPermission(activity, activity.getPackageName(), permission)) {
            callback.onGranted();
            return;
        }
        // 0 is reported before the dialog opens, and each later path adds its own code ahead of
        // the final callback; for example, confirming and then denying gives 0, 3, 5 and then
        // onDenied.
        callback.onResult(0);
        requestPermission(activity, permission, new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onResult(4);
                callback.onGranted();
            }

            @Override
            public void onRequest() {
                callback.onResult(3);
            }

            @Override
            public void onDenied(int type) {
                // The denial kind passed in is dropped; both kinds are reported as 5.
                callback.onResult(5);
                callback.onDenied();
            }

            @Override
            public void onCancel() {
                callback.onResult(2);
                callback.onCancel();
            }
        }, activity.getString(content), activity.getString(positive), activity.getString(negative));
    }
}

/*
 * Registration ids live in a private shared-preferences file "NGPush" under the key "regid_" plus
 * the platform name. Any instance, or a later start of the app, therefore reads what an earlier
 * one wrote. init hands the application context to Huawei, which starts choosing the service, and
 * the permission results are only logged.
 */
package com.netease.inner.pushclient;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.netease.inner.pushclient.huawei.Huawei;
import com.netease.push.utils.PushLog;

/**
 * The push client: init registers the device with the push service that it has (Huawei's, else
 * Google's), and the device id that each service gives is kept here by platform.
 */
public class PushManager {
    private static final String TAG = "NGPush_" + PushManager.class.getSimpleName();
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // The application context is passed, so the Huawei singleton, which keeps the context,
        // never holds an activity.
        Huawei.getInst().init(context.getApplicationContext());
    }

    /**
     * The app hands on its permission results; the notification permission decides whether push
     * messages can show.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop stops at the shorter array, so arrays of different lengths cannot be indexed
        // past either end.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                PushLog.i(TAG, "notification permission granted: " + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        }
    }

    public void setRegistrationID(Context context, String platform, String id) {
        // apply writes to disk in the background, but a get in the same process right after
        // already sees the new value.
        prefs(context).edit().putString("regid_" + platform, id).apply();
    }

    public String getRegistrationID(Context context, String platform) {
        // A platform that was never registered yields the empty string, not null.
        return prefs(context).getString("regid_" + platform, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("NGPush", Context.MODE_PRIVATE);
    }
}

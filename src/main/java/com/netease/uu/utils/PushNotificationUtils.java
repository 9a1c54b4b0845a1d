/*
 * bind and unbind switch push delivery by enabling or disabling the push MessageReceiver component
 * through the package manager. bind also initialises PushManager and makes sure the notice channel
 * exists. setPushEnabled and requestPermission are the entry points callers use: both first ask
 * NotificationManagerCompat whether notifications are allowed, store the choice in AppPrefs, then
 * bind or unbind and report through their callback. The component state set here persists in the
 * package manager, so it holds across restarts until the other call flips it.
 */
package com.netease.uu.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.netease.inner.pushclient.PushManager;
import com.netease.inner.pushclient.huawei.MessageReceiver;

import com.netease.uu.R;

import client.common.app.callback.NotificationPermissionCallback;
import modules.base.app.callback.PushSwitchCallback;

/**
 * Turns the app's push messages on and off: bind registers the device with the push service and
 * lets the push receiver run (asking for the notification permission when askPermission is set and
 * the system wants it) and the "notice" channel that UUPushClientReceiver posts to; unbind stops the
 * receiver, so no push message reaches the app.
 */
public class PushNotificationUtils {
    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back together with the user's answer.
     */
    public static final int REQUEST_NOTIFICATION_PERMISSION = 2001;

    public static void bind(Context context, boolean askPermission) {
        // Enabling comes first, because the system delivers nothing to the component while it is
        // disabled.
        setReceiverEnabled(true);
        PushManager.init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a second one, so bind may
            // run repeatedly; channels exist only from API 26.
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("notice",
                    context.getString(R.string.notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The runtime prompt applies only from API 33 and needs an Activity. A plain Context or an
        // already granted permission skips it, and the answer arrives later in the activity's
        // callback, not here.
        if (askPermission && Build.VERSION.SDK_INT >= 33 && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
        }
    }

    public static void unbind(Context context) {
        // Only the receiver is switched off; the PushManager registration made by bind stays as it
        // is.
        setReceiverEnabled(false);
    }

    private static void setReceiverEnabled(boolean enabled) {
        Context context = AppContext.getContext();
        // Uses the application context from AppContext rather than the caller's. DONT_KILL_APP
        // keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MessageReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * The user's push switch: on binds the push service, off unbinds it. Turning it on while the
     * system blocks the app's notifications changes nothing and asks the user to allow them
     * (onNotificationDisabled).
     */
    public static void setPushEnabled(Context context, boolean enable, PushSwitchCallback callback) {
        // Only switching on is gated. Switching off always goes through, even while notifications
        // are blocked, and the blocked path leaves the stored preference untouched.
        if (enable && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            callback.onNotificationDisabled();
            return;
        }
        AppPrefs.setPushEnabled(enable);
        if (enable) {
            bind(context, true);
        } else {
            unbind(context);
        }
        callback.onResult(true, null);
    }

    /** Whether the system lets the app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Asks for the app's notifications, for replies such as the answer to an asked-for game:
     * while the system blocks them the callback is told to open its settings; otherwise push is
     * turned on (when enablePush) and the callback gets the message to show.
     */
    public static void requestPermission(Activity activity, boolean enablePush, NotificationPermissionCallback callback) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            callback.onOpenSettings();
            return;
        }
        if (enablePush) {
            AppPrefs.setPushEnabled(true);
            // askPermission is false here because the notification check above has already passed.
            bind(activity, false);
        }
        callback.onResult(false, activity.getString(R.string.push_enabled_message));
    }
}

/*
 * Builds and posts the VPN service's ongoing notification under one fixed id: build creates the
 * low-importance channel and the notification, and refresh posts it while UUVpnService runs and
 * cancels it otherwise.
 */
package com.netease.uu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.uu.R;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.UUVpnService;

import android.app.PendingIntent;

/**
 * The ongoing "boosting" notification of the VPN service: how many games are boosted; tapping it
 * opens the app. Removed when the service is not running.
 */
public final class ProxyNotifier {
    public static final String CHANNEL_ID = "boost";

    private ProxyNotifier() {
    }

    public static Notification build(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on; creating one that already exists doesn't add a second,
        // so build can run on every refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.boost_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.boosting_games_count, ProxyManage.getAllGids().size()))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    public static void refresh(Context context) {
        if (UUVpnService.isRunning()) {
            // The same id is used each time, so notify replaces the shown notification rather than
            // adding a new one.
            NotificationManagerCompat.from(context).notify(R.id.boost_notification, build(context));
        } else {
            NotificationManagerCompat.from(context).cancel(R.id.boost_notification);
        }
    }
}

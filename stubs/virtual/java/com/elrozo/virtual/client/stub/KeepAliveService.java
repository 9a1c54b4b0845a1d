/*
 * Binding always returns the same binder. Its display call builds an ongoing notification, on a
 * minimum-importance channel from API 26, and makes the service foreground, typed data sync from
 * API 29. Its remove call stops the foreground state and drops the notification.
 */
package com.elrozo.virtual.client.stub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import ipc.IKeepAlive;

/**
 * Stand-in for the virtual-app engine's keep-alive service (see client.core.g_2): bound by the
 * app, it keeps the virtual space's server process in the foreground with a notification while
 * the app asks for it.
 */
public class KeepAliveService extends Service {
    public static final int NOTIFICATION_ID = 0x7a0e;
    private static final String CHANNEL = "u_zone_keep_alive";

    private final IKeepAlive.Stub binder = new IKeepAlive.Stub() {
        @Override
        public void dispalyNotification() {
            showNotification();
        }

        @Override
        public void removeNotification() {
            stopForeground(true);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void showNotification() {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, label, NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_sync;
        Notification notification = builder.setSmallIcon(icon).setContentTitle(label).setOngoing(true).build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}

/*
 * Posts and cancels notifications through one NotificationManagerCompat; show() posts only while
 * notifications are enabled for the app.
 */
package notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notifications, by id.
 */
public class NotificationHelper {
    public final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public void cancel(int id) {
        // cancel(id) clears only a notification posted with a null tag, so a notification shown
        // with a tag needs the tagged cancel on manager.
        manager.cancel(id);
    }

    /**
     * Shows (or updates) the notification of tag and id; nothing shows while the app may not post
     * notifications.
     */
    @SuppressLint("MissingPermission")
    public void show(String tag, int id, Notification notification) {
        if (manager.areNotificationsEnabled()) {
            manager.notify(tag, id, notification);
        }
    }
}

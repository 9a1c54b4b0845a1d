package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notifications, by id.
 */
public class NotificationHelper {
    private final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}

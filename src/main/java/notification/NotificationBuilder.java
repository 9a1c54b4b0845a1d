/*
 * Wraps a NotificationCompat.Builder tied to one channel. The setters pass straight through, while
 * priority and the small icon are read only when build() runs. The notification field is used only
 * for its icon value: build() returns a new Notification from the builder, not that object.
 */
package notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Builds a notification of a channel (the app's download channel...): the fields priority and
 * notification.icon (the small icon) are set directly, the rest through the setters.
 */
public class NotificationBuilder {
    private final NotificationCompat.Builder builder;
    public int priority = NotificationCompat.PRIORITY_DEFAULT;
    public final Notification notification = new Notification();

    public NotificationBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    public void setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
    }

    public void setContentText(CharSequence text) {
        builder.setContentText(text);
    }

    public void setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
    }

    public void setProgress(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
    }

    public Notification build() {
        // Set priority and notification.icon before calling build(); later changes affect only
        // later builds.
        return builder.setPriority(priority).setSmallIcon(notification.icon).build();
    }
}

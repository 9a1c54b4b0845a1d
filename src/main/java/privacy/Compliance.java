/*
 * Asks NotificationManagerCompat whether the app's notifications are enabled for the given context
 * and returns that flag unchanged.
 */
package privacy;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the system lets the app show its notifications (push messages).
 */
public class Compliance {

    public static boolean isAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

package client.common.app.callback;

/**
 * The answer to asking for the app's notifications (PushNotificationUtils.requestPermission):
 * the system blocks them and its settings should be opened, or the result with a message for the
 * user (doNotAskAgain: the user asked not to be asked again, and the message need not be shown).
 */
public interface NotificationPermissionCallback {
    void onOpenSettings();

    void onResult(boolean doNotAskAgain, String message);
}

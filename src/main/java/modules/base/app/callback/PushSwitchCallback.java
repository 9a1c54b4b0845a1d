package modules.base.app.callback;

/**
 * The outcome of turning push messages on or off (PushNotificationUtils.setPushEnabled).
 */
public interface PushSwitchCallback {
    /** The switch was applied (isSuccess), or not, with the message to show. */
    void onResult(boolean isSuccess, String message);

    /** Push can't be turned on while the system blocks the app's notifications. */
    void onNotificationDisabled();
}

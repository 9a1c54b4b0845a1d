/*
 * The three default methods form a chain, onNotificationDisabled to onOpenSettings to
 * onSettingsRequired, so an implementation can override whichever level it needs. Only onResult
 * must be written, and the last link does nothing by default.
 */
package client.common.app.callback;

/**
 * The answer to asking for the app's notifications (PushNotificationUtils.requestPermission):
 * the system blocks them and its settings should be opened, or the result with a message for the
 * user (doNotAskAgain: the user asked not to be asked again, and the message need not be shown).
 * It also serves PushNotificationUtils.setPushEnabled, where blocked notifications open the settings;
 * onSettingsRequired is the name the notice list overrides.
 */
public interface NotificationPermissionCallback extends modules.base.app.callback.PushSwitchCallback {
    default void onOpenSettings() {
        onSettingsRequired();
    }

    default void onSettingsRequired() {
    }

    @Override
    default void onNotificationDisabled() {
        onOpenSettings();
    }

    void onResult(boolean doNotAskAgain, String message);
}

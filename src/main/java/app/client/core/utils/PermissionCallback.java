/*
 * None of the four methods has a default, so every implementer must handle all four outcomes.
 */
package app.client.core.utils;

/**
 * What became of a permission ask (ActivityUtils.requestPermission): granted, denied (after
 * onPermissionChanged with the prompt's status: 5 denied, 6 denied for good), or the explanation
 * declined (onCancel).
 */
public interface PermissionCallback {
    void onGranted();

    void onPermissionChanged(int result);

    void onDenied();

    void onCancel();
}

/*
 * Result callbacks of a single permission request; onDenied's type says how the request was
 * refused.
 */
package base.kit.core.util;

/**
 * How a permission ask (ActivityUtils.requestSinglePermission) ended: granted, denied (with the
 * permission event code, 5 denied in the system prompt), or the explanation declined. onRationale
 * is told when the explanation is shown.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(int type);

    void onRationale();

    void onCancel();
}

/*
 * An install's listener: onStart, then either onSuccess with an upgraded flag or onFailure with a
 * code and an exception describing the cause.
 */
package virtualapi;

/**
 * What becomes of installing an APK into U-Zone (IVirtualManager.installApkFile).
 */
public interface InstallCallback {
    void onStart();

    /** upgraded: the package was already there. */
    void onSuccess(boolean upgraded);

    /** code: 1 any failure, 2 to 13 the engine's own, 9 storage permission missing. */
    void onFailure(int code, Exception e);
}

/*
 * Static device checks. The manufacturer test compares a string. The overlay permission is checked
 * once and exposed under two more names. The rotation flag is hard-wired false. The ComponentName
 * constants name settings screens for callers to launch.
 */
package ei;

import android.os.Build;
import android.provider.Settings;

import com.netease.uu.utils.AppContext;

/**
 * Device checks: the maker, and whether the app may draw over other apps.
 */
public class DeviceUtils2 {

    /** vivo's power manager screens (the newer one first), where background apps are allowed. */
    public static final android.content.ComponentName VIVO_POWER_PRIMARY = new android.content.ComponentName(
            "com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
    public static final android.content.ComponentName VIVO_POWER_SECONDARY = new android.content.ComponentName(
            "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");

    public static boolean isOppo() {
        // Compares Build.MANUFACTURER ignoring case, so "OPPO" and "Oppo" both match; a device
        // reporting any other maker string does not.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The overlay (floating window) permission; granted below API 23.
     */
    public static boolean hasFloatingWindowPermission() {
        // Below API 23 there is no runtime check; the short-circuit also keeps
        // Settings.canDrawOverlays, which exists only from API 23, from being called on older
        // devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppContext.getContext());
    }

    public static boolean isGranted() {
        return hasFloatingWindowPermission();
    }

    public static boolean isFloatingBallEnabled() {
        // The ball is reported enabled whenever the app may draw overlays.
        return hasFloatingWindowPermission();
    }

    /**
     * Devices whose real display metrics come unrotated (OCRService swaps them back); the tree
     * names no such device, so none is flagged.
     */
    public static boolean isRotationFixDevice() {
        // A constant false, so code keyed on this flag never takes the swap path.
        return false;
    }
}

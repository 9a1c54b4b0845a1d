package ei;

import android.os.Build;
import android.provider.Settings;

import com.netease.uu.utils.AppContext;

/**
 * Device checks: the maker, and whether the app may draw over other apps.
 */
public class DeviceUtils2 {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The overlay (floating window) permission; granted below API 23.
     */
    public static boolean hasFloatingWindowPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppContext.getContext());
    }

    public static boolean isGranted() {
        return hasFloatingWindowPermission();
    }

    public static boolean isFloatingBallEnabled() {
        return hasFloatingWindowPermission();
    }
}

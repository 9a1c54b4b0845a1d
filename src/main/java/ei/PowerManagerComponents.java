/*
 * Holds two activity names, each a package plus a class, and a maker check that decides whether
 * opening them is worth trying.
 */
package ei;

import android.content.ComponentName;
import android.os.Build;

/**
 * Xiaomi's battery saver screens (its "hidden mode" of background apps), the newer one first.
 */
public class PowerManagerComponents {
    public static final ComponentName PRIMARY = new ComponentName(
            "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
    public static final ComponentName SECONDARY = new ComponentName(
            "com.miui.securitycenter", "com.miui.powercenter.PowerSettings");

    public static boolean isXiaomi() {
        // The literal comes first, so a null manufacturer gives false instead of an exception; any
        // letter case matches.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

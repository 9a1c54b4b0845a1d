/*
 * Holds one ComponentName and asks PackageManager whether an activity resolves for an intent aimed
 * at it.
 */
package ei;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.uu.utils.AppContext;

/**
 * Huawei's permission manager screen (where apps may start by themselves), and whether this
 * device has it.
 */
public class HuaweiComponents {
    public static final ComponentName PERMISSION_MANAGER = new ComponentName(
            "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");

    public static boolean isAvailable() {
        // resolveActivity returns null when the package or activity is absent, so this answers
        // false without starting anything.
        return new Intent().setComponent(PERMISSION_MANAGER).resolveActivity(AppContext.getPackageManager()) != null;
    }
}

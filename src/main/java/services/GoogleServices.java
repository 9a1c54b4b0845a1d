/*
 * Asks the package manager for the package's info and treats the lookup's outcome as the answer: a
 * found package means available, and the not-found exception means absent.
 */
package services;

import android.content.pm.PackageManager;

import com.netease.uu.utils.AppContext;

/**
 * Whether Google's services, which Google sign-in needs, are on this device.
 */
public class GoogleServices {
    public static final String PACKAGE = "com.google.android.gms";

    public static boolean isAvailable() {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

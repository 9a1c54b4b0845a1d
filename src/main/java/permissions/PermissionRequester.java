/*
 * Static-only helper with a private constructor. requestPermissions forwards to ActivityCompat, so
 * results arrive later on the activity, matched by requestCode.
 */
package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks Android for runtime permissions; the answer comes to the activity's
 * onRequestPermissionsResult with the request code.
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

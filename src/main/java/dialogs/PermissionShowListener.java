/*
 * Logs an analytics event when a dialog is shown. Listeners compare equal by package name and
 * kind, so any check that relies on equals treats two listeners built from the same pair as one.
 */
package dialogs;

import android.content.DialogInterface;

import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogDisplayLog;

import java.util.Objects;

import analytics.Analytics;

/**
 * Logs that U-Zone's install permission dialog showed for a package. kind 3 is the storage
 * permission. Equal listeners (same package and kind) are added to a dialog once.
 */
public class PermissionShowListener implements DialogInterface.OnShowListener {
    public static final int STORAGE = 3;

    private final String packageName;
    private final int kind;

    public PermissionShowListener(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Any kind other than STORAGE, or a null package name, lets the dialog show without
        // logging anything. For kind 3, the event carries the label storage.
        if (packageName != null && kind == STORAGE) {
            Analytics.instance.log(new UZoneGameInstallPermissionDialogDisplayLog(packageName, "storage"));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionShowListener && ((PermissionShowListener) o).kind == kind
                && Objects.equals(((PermissionShowListener) o).packageName, packageName);
    }

    @Override
    public int hashCode() {
        // Matches equals: listeners with the same package and kind hash alike, and both methods
        // accept a null package name.
        return Objects.hash(packageName, kind);
    }
}

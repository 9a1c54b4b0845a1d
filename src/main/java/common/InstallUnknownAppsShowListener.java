/*
 * Logs an InstallUnknownAppsPermissionGuideDialogDisplayLog through Analytics when the dialog
 * shows. kind is never logged; it only takes part in equals and hashCode, which agree with each
 * other and treat two null package names as equal.
 */
package common;

import android.content.DialogInterface;

import com.netease.uu.model.log.uzone.InstallUnknownAppsPermissionGuideDialogDisplayLog;

import java.util.Objects;

import analytics.Analytics;

/**
 * Logs that U-Zone's "install unknown apps" guide showed for a package. Equal listeners (same
 * package and kind) are added to a dialog once.
 */
public class InstallUnknownAppsShowListener implements DialogInterface.OnShowListener {
    private final String packageName;
    private final int kind;

    public InstallUnknownAppsShowListener(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A null package name still lets the dialog show but logs nothing.
        if (packageName != null) {
            Analytics.instance.log(new InstallUnknownAppsPermissionGuideDialogDisplayLog(packageName));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstallUnknownAppsShowListener && ((InstallUnknownAppsShowListener) o).kind == kind
                && Objects.equals(((InstallUnknownAppsShowListener) o).packageName, packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, kind);
    }
}

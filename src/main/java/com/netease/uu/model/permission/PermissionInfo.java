/*
 * An abstract, parcelable base for a permission row: subclasses decide how to check the grant,
 * while request opens the stored settingIntent.
 */
package com.netease.uu.model.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

/**
 * One row of the permission list that a screen asks the user to grant: its shown name, whether it
 * is granted and needed, and the settings page that grants it. permissionReportName names it in
 * logs.
 */
public abstract class PermissionInfo implements Parcelable {
    public String permissionReportName;
    public String name;
    public boolean granted;
    public boolean needed;
    public Intent settingIntent;

    /**
     * Returns the live state; nothing here writes it into granted, so that field changes only when
     * a caller sets it.
     */
    public abstract boolean checkPermissionGranted();

    /**
     * Opens the settings page; false when there is none.
     */
    public boolean request(Activity activity) {
        if (settingIntent == null) {
            return false;
        }
        // A true result only means the activity was started, not that the user granted anything.
        activity.startActivity(settingIntent);
        return true;
    }
}

/*
 * Models the draw-over-other-apps permission, reported as "overlays". getIntent opens the system
 * overlay-permission screen for this app when VersionUtils.supportsOverlayIntent() holds.
 * checkPermissionGranted reads the live state from Settings through the application context.
 * Parcel writing and reading follow the same field order, which the CREATOR depends on to rebuild
 * instances.
 */
package com.netease.uu.model.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.utils.VersionUtils;

public class OverlaysPermissionInfo extends PermissionInfo {

    public OverlaysPermissionInfo(String name, boolean granted, boolean needed, Intent settingIntent) {
        this.permissionReportName = "overlays";
        this.name = name;
        this.granted = granted;
        this.needed = needed;
        this.settingIntent = settingIntent;
    }

    public static Intent getIntent(Context context) {
        // Returns null when the check fails; this gate is supportsOverlayIntent, a separate check
        // from the Marshmallow test used in checkPermissionGranted.
        if (VersionUtils.supportsOverlayIntent()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            return intent;
        } else {
            return null;
        }
    }

    @Override
    public boolean checkPermissionGranted() {
        Context context = AppContext.getContext();
        // Below Marshmallow the result is true without calling Settings.canDrawOverlays; the
        // short-circuit keeps that call from running on releases before it.
        return !VersionUtils.isAtLeastMarshmallow() || Settings.canDrawOverlays(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.permissionReportName);
        dest.writeString(this.name);
        dest.writeByte(this.granted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.settingIntent, flags);
    }

    public OverlaysPermissionInfo(Parcel in) {
        this.permissionReportName = in.readString();
        this.name = in.readString();
        this.granted = in.readByte() != 0;
        this.needed = in.readByte() != 0;
        this.settingIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PermissionInfo> CREATOR = new Parcelable.Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel source) {
            return new OverlaysPermissionInfo(source);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}

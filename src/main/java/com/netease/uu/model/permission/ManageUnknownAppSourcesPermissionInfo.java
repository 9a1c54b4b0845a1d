/*
 * Models the permission to install packages from unknown sources, reported as
 * "manage_unknown_app_sources". getIntent builds the system settings intent for this app's
 * package, and checkPermissionGranted asks the PackageManager through the application context.
 * Both act only on Oreo and later. The Parcelable pair writes and reads the same five fields in
 * one fixed order, which the CREATOR relies on.
 */
package com.netease.uu.model.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.utils.VersionUtils;

public class ManageUnknownAppSourcesPermissionInfo extends PermissionInfo {
    public ManageUnknownAppSourcesPermissionInfo(String name, boolean granted, boolean needed, Intent settingIntent) {
        this.permissionReportName = "manage_unknown_app_sources";
        this.name = name;
        this.granted = granted;
        this.needed = needed;
        this.settingIntent = settingIntent;
    }

    /**
     * Returns null below Oreo, so callers must handle a missing intent; on Oreo and up the data
     * URI is "package:" followed by this app's package name.
     */
    public static Intent getIntent(Context context) {
        if (VersionUtils.isAtLeastOreo()) {
            return new Intent().setAction("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:" + context.getPackageName()));
        } else {
            return null;
        }
    }

    @Override
    public boolean checkPermissionGranted() {
        Context context = AppContext.getContext();
        // The version check runs first, so canRequestPackageInstalls is never reached on older
        // releases, where the result is simply false.
        return VersionUtils.isAtLeastOreo() && context.getPackageManager().canRequestPackageInstalls();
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

    public ManageUnknownAppSourcesPermissionInfo(Parcel in) {
        this.permissionReportName = in.readString();
        this.name = in.readString();
        this.granted = in.readByte() != 0;
        this.needed = in.readByte() != 0;
        this.settingIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PermissionInfo> CREATOR = new Parcelable.Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel source) {
            return new ManageUnknownAppSourcesPermissionInfo(source);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}

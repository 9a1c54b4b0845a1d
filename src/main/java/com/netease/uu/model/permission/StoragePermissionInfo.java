/*
 * Models the storage permission, reported as "storage", built around WRITE_EXTERNAL_STORAGE. Of
 * the classes here, only this one overrides request, asking for the permission at runtime from an
 * Activity. getIntent builds the app-details settings screen instead. checkPermissionGranted tests
 * the permission for this app's package through PermissionUtils, and the Parcelable pair keeps one
 * shared field order.
 */
package com.netease.uu.model.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.uu.utils.AppContext;
import com.netease.ps.framework.utils.PermissionUtils;

public class StoragePermissionInfo extends PermissionInfo {
    public StoragePermissionInfo(String name, boolean granted, boolean needed, Intent settingIntent) {
        this.permissionReportName = "storage";
        this.name = name;
        this.granted = granted;
        this.needed = needed;
        this.settingIntent = settingIntent;
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(268435456);
        // With a null fragment the URI becomes "package:" plus the package name, which points the
        // details screen at this app.
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        return intent;
    }

    @Override
    public boolean checkPermissionGranted() {
        Context context = AppContext.getContext();
        return PermissionUtils.isGranted(context, context.getPackageName(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public boolean request(Activity activity) {
        // Request code 1000 is what the Activity's permission-result callback receives; true is
        // returned as soon as the request is sent, before the user answers.
        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.permissionReportName);
        dest.writeString(this.name);
        // Each boolean takes one byte, 1 or 0, and the constructor below reads any non-zero byte
        // as true, so both must keep this order.
        dest.writeByte((byte)(this.granted ? 1 : 0));
        dest.writeByte((byte)(this.needed ? 1 : 0));
        dest.writeParcelable(this.settingIntent, flags);
    }

    public StoragePermissionInfo(Parcel in) {
        this.permissionReportName = in.readString();
        this.name = in.readString();
        this.granted = in.readByte() != 0;
        this.needed = in.readByte() != 0;
        this.settingIntent = (Intent)in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PermissionInfo> CREATOR = new Parcelable.Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel source) {
            return new StoragePermissionInfo(source);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}

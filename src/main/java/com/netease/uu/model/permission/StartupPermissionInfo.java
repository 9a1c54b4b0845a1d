/*
 * Models the startup permission, reported as "startup", whose grant state comes from the virtual
 * manager. checkPermissionGranted asks it for an install intent through the application context
 * each time it is called. The class is Parcelable, and writeToParcel and the Parcel constructor
 * must stay in step on the order report name, name, granted, needed, settingIntent.
 */
package com.netease.uu.model.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.uu.virtual.VirtualApiUtilsKt;

import com.netease.uu.utils.AppContext;

public class StartupPermissionInfo extends PermissionInfo {
    public StartupPermissionInfo(String name, boolean granted, boolean needed, Intent settingIntent) {
        this.permissionReportName = "startup";
        this.name = name;
        this.granted = granted;
        this.needed = needed;
        this.settingIntent = settingIntent;
    }

    /**
     * A null result from getInstallIntent means granted. Any non-null result means not
     * granted.
     */
    @Override
    public boolean checkPermissionGranted() {
        Context context = AppContext.getContext();
        // getVirtualManager() is dereferenced directly, so this check needs it to return a
        // manager; the stored granted field plays no part.
        return VirtualApiUtilsKt.getVirtualManager().getInstallIntent(context) == null;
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

    public StartupPermissionInfo(Parcel in) {
        this.permissionReportName = in.readString();
        this.name = in.readString();
        this.granted = in.readByte() != 0;
        this.needed = in.readByte() != 0;
        // Read with Intent's class loader to match writeParcelable above; a null intent written
        // there comes back as null.
        this.settingIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PermissionInfo> CREATOR = new Parcelable.Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel source) {
            return new StartupPermissionInfo(source);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}

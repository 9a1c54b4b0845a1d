/*
 * Describes the floating-window permission as a PermissionInfo whose report name is fixed to
 * "floating_window" and whose live grant state comes from DeviceUtils2.isGranted(). The object is
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order (report name, name, granted, needed, settingIntent), or values are read
 * into the wrong fields.
 */
package com.netease.uu.model.permission;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ei.DeviceUtils2;

public class FloatingWindowPermissionInfo extends PermissionInfo {
    public FloatingWindowPermissionInfo(String name, boolean granted, boolean needed, Intent settingIntent) {
        this.permissionReportName = "floating_window";
        this.name = name;
        this.granted = granted;
        this.needed = needed;
        this.settingIntent = settingIntent;
    }

    @Override
    public boolean checkPermissionGranted() {
        // Queried fresh on every call; the stored granted field is only the value passed in at
        // construction and is not consulted here.
        return DeviceUtils2.isGranted();
    }

    @Override
    public String toString() {
        return "FloatingWindowPermissionInfo{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", needed=" + needed +
                ", " + "settingIntent=" + settingIntent +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.permissionReportName);
        dest.writeString(this.name);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.granted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.settingIntent, flags);
    }

    public FloatingWindowPermissionInfo(Parcel in) {
        this.permissionReportName = in.readString();
        this.name = in.readString();
        this.granted = in.readByte() != 0;
        this.needed = in.readByte() != 0;
        this.settingIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PermissionInfo> CREATOR = new Parcelable.Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel source) {
            return new FloatingWindowPermissionInfo(source);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}

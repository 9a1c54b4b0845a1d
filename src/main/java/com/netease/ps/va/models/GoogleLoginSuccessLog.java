/*
 * An immutable Parcelable pair that crosses processes. The final fields are set once, either by
 * the public constructor or from a Parcel in the order writeToParcel writes them.
 */
package com.netease.ps.va.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent from a U-Zone process when a game there signed in to a Google account: the game's package
 * and the account type.
 */
public class GoogleLoginSuccessLog implements Parcelable {
    public final String packageName;
    public final String accountType;

    public GoogleLoginSuccessLog(String packageName, String accountType) {
        this.packageName = packageName;
        this.accountType = accountType;
    }

    /**
     * Reads packageName first and then accountType, mirroring writeToParcel; swapping either order
     * would exchange the two values.
     */
    protected GoogleLoginSuccessLog(Parcel in) {
        packageName = in.readString();
        accountType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(accountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds CREATOR by name to rebuild the object on the receiving side.
     */
    public static final Creator<GoogleLoginSuccessLog> CREATOR = new Creator<GoogleLoginSuccessLog>() {
        @Override
        public GoogleLoginSuccessLog createFromParcel(Parcel in) {
            return new GoogleLoginSuccessLog(in);
        }

        @Override
        public GoogleLoginSuccessLog[] newArray(int size) {
            return new GoogleLoginSuccessLog[size];
        }
    };
}

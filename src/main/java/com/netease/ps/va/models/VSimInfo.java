/*
 * A mutable Parcelable of three strings, written and read in the order mcc, mnc, iso; any of them
 * may be null, since writeString and readString carry null.
 */
package com.netease.ps.va.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The SIM that U-Zone shows a game: its country and network codes (mcc, mnc) and ISO country.
 */
public class VSimInfo implements Parcelable {
    public String mcc;
    public String mnc;
    public String iso;

    /**
     * Leaves all three fields null for the caller to fill in.
     */
    public VSimInfo() {
    }

    protected VSimInfo(Parcel in) {
        mcc = in.readString();
        mnc = in.readString();
        iso = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(iso);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<VSimInfo> CREATOR = new Creator<VSimInfo>() {
        @Override
        public VSimInfo createFromParcel(Parcel in) {
            return new VSimInfo(in);
        }

        @Override
        public VSimInfo[] newArray(int size) {
            return new VSimInfo[size];
        }
    };
}

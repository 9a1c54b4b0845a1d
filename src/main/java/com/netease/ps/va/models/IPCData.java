/*
 * Carries one VSimInfo across process boundaries as a Parcelable; the parcel holds only that
 * nested parcelable, written and read in the same position.
 */
package com.netease.ps.va.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCData implements Parcelable {
    public static final Creator<IPCData> CREATOR = new Creator<IPCData>() {
        @Override
        public IPCData createFromParcel(Parcel in) {
            return new IPCData(in);
        }

        @Override
        public IPCData[] newArray(int size) {
            return new IPCData[size];
        }
    };
    public VSimInfo simInfo;

    public IPCData() {
    }

    protected IPCData(Parcel in) {
        // Uses VSimInfo's class loader so the nested type can be resolved when reading.
        simInfo = in.readParcelable(VSimInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(simInfo, flags);
    }
}

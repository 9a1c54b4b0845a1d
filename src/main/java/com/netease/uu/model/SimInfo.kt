/*
 * Holds a SIM's mcc, mnc and iso values as read from JSON through Gson's exposed fields, and
 * passes them between Android components as a Parcelable. Validity is delegated to
 * StringUtils.allValid over all three fields. The parcel is written and read in the same mcc, mnc,
 * iso order.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SimInfo(
        @Expose @SerializedName("mcc") var mcc: String?,
        @Expose @SerializedName("mnc") var mnc: String?,
        @Expose @SerializedName("iso") var iso: String?) : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return StringUtils.allValid(
                mcc,
                mnc,
                iso)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three strings go in this order because createFromParcel reads them back by position,
        // so both sides must change together.
        parcel.writeString(mcc)
        parcel.writeString(mnc)
        parcel.writeString(iso)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimInfo> {
        override fun createFromParcel(parcel: Parcel): SimInfo {
            return SimInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<SimInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a single followed flag from JSON and passes it through parcels, and it always counts as
 * valid.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.netease.ps.framework.validation.Validatable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserCommunityInfo(
    @Expose @SerializedName("followed") var followed: Boolean
) : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an int, with true as 1 and false as 0. createFromParcel maps any
        // nonzero value back to true, so 1 round-trips to true.
        parcel.writeInt(if (followed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserCommunityInfo> {
        override fun createFromParcel(parcel: Parcel): UserCommunityInfo {
            return UserCommunityInfo(
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UserCommunityInfo?> {
            return arrayOfNulls(size)
        }
    }
}

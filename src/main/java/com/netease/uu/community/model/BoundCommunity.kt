/*
 * Carries a community's id, icon and name, read by Gson from the keys coid, icon and name. isValid
 * passes all three strings to StringUtils.isValid. It moves between Android components as a
 * Parcelable, so writeToParcel and CREATOR must keep the same field order.
 */
package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

data class BoundCommunity(
    @Expose
    @SerializedName("coid")
    val communityId: String,
    @Expose
    @SerializedName("icon")
    val icon: String,
    @Expose
    @SerializedName("name")
    val name: String
) : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return StringUtils.isValid(communityId, icon, name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order id, icon, name must match the three reads in createFromParcel, since a Parcel
        // stores no field names.
        parcel.writeString(communityId)
        parcel.writeString(icon)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundCommunity> = object : Parcelable.Creator<BoundCommunity> {
            override fun createFromParcel(parcel: Parcel): BoundCommunity {
                // If the parcel yields a null string, !! throws NullPointerException.
                return BoundCommunity(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BoundCommunity?> {
                return arrayOfNulls(size)
            }
        }
    }
}

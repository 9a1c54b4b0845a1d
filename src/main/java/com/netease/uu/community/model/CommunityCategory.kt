/*
 * Carries a category id and name, read by Gson from the keys id and name. isValid passes both
 * strings to StringUtils.isValid. It is parcelled as two strings in a fixed order that CREATOR
 * reads back.
 */
package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

data class CommunityCategory(
    @Expose
    @SerializedName("id")
    var id: String,
    @Expose
    @SerializedName("name")
    var name: String
) : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return StringUtils.isValid(id, name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityCategory> = object : Parcelable.Creator<CommunityCategory> {
            override fun createFromParcel(parcel: Parcel): CommunityCategory {
                // Reads id and then name, mirroring writeToParcel; if the parcel yields a null
                // string, !! throws NullPointerException.
                return CommunityCategory(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CommunityCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}

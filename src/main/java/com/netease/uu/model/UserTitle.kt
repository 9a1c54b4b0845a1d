/*
 * Describes a user title badge: an id, the title text, gradient start and end colours, a border
 * colour and a text colour, all taken from JSON by serialized name. It is immutable and
 * Parcelable, and it writes and reads the six strings in declaration order.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserTitle(
        @Expose @SerializedName("id") val id: String,
        @Expose @SerializedName("title") val title: String,
        @Expose @SerializedName("gradient_start") val colorStart: String,
        @Expose @SerializedName("gradient_end") val colorEnd: String,
        @Expose @SerializedName("border") val borderColor: String,
        @Expose @SerializedName("text_color") val textColor: String)
    : Validatable, Parcelable {
    override fun isValid(): Boolean {
        // The id is not among the checked fields, so only the title and the four colour strings
        // decide validity.
        return StringUtils.allValid(title, colorStart, colorEnd, borderColor, textColor)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(colorStart)
        parcel.writeString(colorEnd)
        parcel.writeString(borderColor)
        parcel.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTitle> {
        override fun createFromParcel(parcel: Parcel): UserTitle {
            // Each read is asserted non-null and assigned by position, so a parcel with fewer
            // strings throws, and one with reordered strings mixes up the fields.
            return UserTitle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserTitle?> {
            return arrayOfNulls(size)
        }
    }
}

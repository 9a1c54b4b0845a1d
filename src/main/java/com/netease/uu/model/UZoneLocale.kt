/*
 * Represents a language and country pair from JSON as an immutable Parcelable value, and isValid
 * delegates both fields to StringUtils.allValid.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UZoneLocale(
        @Expose @SerializedName("language") val language: String,
        @Expose @SerializedName("country") val country: String)
    : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return StringUtils.allValid(language, country)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeString(country)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UZoneLocale> {
        override fun createFromParcel(parcel: Parcel): UZoneLocale {
            // The non-null assertions throw if a slot holds null. writeToParcel writes only the
            // non-null vals, so a round trip that keeps the language, country order reads two
            // strings back.
            return UZoneLocale(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UZoneLocale?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable pair of language and country strings. writeToParcel and LocaleCreator must use the
 * same field order, language first.
 */
package com.netease.ps.va.models

import android.os.Parcel
import android.os.Parcelable

data class VLocale(val language: String, val country: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(language)
        out.writeString(country)
    }

    private class LocaleCreator : Parcelable.Creator<VLocale> {
        override fun createFromParcel(parcel: Parcel): VLocale {
            // The reads mirror writeToParcel's order, and !! throws if either string was written
            // as null.
            return VLocale(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VLocale?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VLocale> = LocaleCreator()
    }
}

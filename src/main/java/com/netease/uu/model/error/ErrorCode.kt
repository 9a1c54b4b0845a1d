/*
 * Describes one error as platform, category and detail parts, joins them into a single code
 * string, looks up its message text when asked, and passes between components as a Parcelable.
 */
package com.netease.uu.model.error

import android.os.Parcel
import android.os.Parcelable

import app.base.core.context.env.AppContextHelper

open class ErrorCode(
    val platform: String,
    val type: String,
    val detail: String,
    val title: String,
    val descRes: Int,
    var forceEnabled: Boolean = false
) : Parcelable {

    /**
     * Joins the parts in order with no separator, so type 01 with detail 004 ends in 01004.
     */
    val errorCode: String get() {
        val sb = StringBuilder()
        sb.append(platform)
        sb.append(type)
        sb.append(detail)

        return sb.toString()
    }

    val desc: String
        get() = AppContextHelper.getContext().getString(descRes)

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, and forceEnabled is sent as 1
     * or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(platform)
        out.writeString(type)
        out.writeString(detail)
        out.writeString(title)
        out.writeInt(descRes)
        out.writeInt(if (forceEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorCode> {
            // This always builds the base class, so a parceled BoostErrorCode comes back as a
            // plain ErrorCode.
            override fun createFromParcel(parcel: Parcel) = ErrorCode(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<ErrorCode>(size)
        }
    }
}

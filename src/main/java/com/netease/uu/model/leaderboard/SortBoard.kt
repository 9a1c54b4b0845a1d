/*
 * Holds one leaderboard sort entry that Gson fills from JSON by the serialized names and that
 * Android passes between components as a Parcelable; the parcel constructor and writeToParcel must
 * keep the same field order: rankId, type, name.
 */
package com.netease.uu.model.leaderboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.utils.StringUtils
import com.netease.ps.framework.validation.Validatable

data class SortBoard(
    @Expose @SerializedName("rank_id") val rankId: String = "",
    @Expose @SerializedName("type") val type: Int = Type.NORMAL,
    @Expose @SerializedName("name") val name: String = ""
) : Validatable, Parcelable {
    /**
     * Source-only marker; these three constants are the values isValid accepts, since it checks
     * type against the range 0..2.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val HOT = 0
            const val FREE_TRAIL = 1
            const val NORMAL = 2
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string falls back to the
     * same empty default the primary constructor uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun isValid(): Boolean {
        // An entry with the default empty rankId or name is invalid.
        return StringUtils.isValid(rankId) && (type in 0..2) && StringUtils.isValid(name)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rankId)
        parcel.writeInt(type)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortBoard> {
        override fun createFromParcel(parcel: Parcel): SortBoard {
            return SortBoard(parcel)
        }

        override fun newArray(size: Int): Array<SortBoard?> {
            return arrayOfNulls(size)
        }
    }
}

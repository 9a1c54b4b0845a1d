/*
 * Describes a game's community: its id and name, plus whether users may post and comment, read by
 * Gson from the coid, name, enable_user_post and enable_user_comment keys. isValid passes only the
 * two strings to StringUtils.isValid, so the flags never affect validity. Parceling writes both
 * strings and then both flags, and CREATOR reads them back in that order.
 */
package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

data class GameCommunity(
    @Expose
    @SerializedName("coid")
    val communityId: String,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("enable_user_post")
    val enableUserPost: Boolean,
    @Expose
    @SerializedName("enable_user_comment")
    val enableUserComment: Boolean
) : Validatable, Parcelable {
    override fun isValid(): Boolean {
        return StringUtils.isValid(communityId, name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityId)
        parcel.writeString(name)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        parcel.writeInt(if (enableUserPost) 1 else 0)
        parcel.writeInt(if (enableUserComment) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameCommunity> = object : Parcelable.Creator<GameCommunity> {
            override fun createFromParcel(parcel: Parcel): GameCommunity {
                return GameCommunity(
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readInt() != 0, parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GameCommunity?> {
                return arrayOfNulls(size)
            }
        }
    }
}

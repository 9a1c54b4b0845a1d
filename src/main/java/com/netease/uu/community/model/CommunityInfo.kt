package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

data class CommunityInfo(
    @Expose
    @SerializedName("coid")
    val communityId: String,
    @Expose
    @SerializedName("icon")
    val icon: String,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("follow")
    var follow: Int,
    @Expose
    @SerializedName("posts")
    var posts: Int,
    @Expose
    @SerializedName("entry_code")
    val entryCode: String? = null
) : Validatable, Parcelable {
    /** The game of the community (its page is opened by gid); lists and parcels carry it. */
    @Expose
    @SerializedName("gid")
    var gid: String? = null

    /**
     * Only the identity and display strings count; follow, posts and entryCode never affect
     * validity.
     */
    override fun isValid(): Boolean {
        return StringUtils.isValid(communityId, icon, name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sequence is three strings, two ints, then entryCode and gid. The reader mirrors this exactly, so add
     * or reorder fields on both sides together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityId)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeInt(follow)
        parcel.writeInt(posts)
        parcel.writeString(entryCode)
        parcel.writeString(gid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityInfo> = object : Parcelable.Creator<CommunityInfo> {
            override fun createFromParcel(parcel: Parcel): CommunityInfo {
                // entryCode is read without `!!` because it may be null. The other three strings
                // must be non-null or this throws.
                return CommunityInfo(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readInt(), parcel.readInt(), parcel.readString()
                ).apply { gid = parcel.readString() }
            }

            override fun newArray(size: Int): Array<CommunityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

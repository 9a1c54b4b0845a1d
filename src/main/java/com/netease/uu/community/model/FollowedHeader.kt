/*
 * Wraps the list of followed communities read from the "followed" JSON key and makes it
 * Parcelable, with FollowedInfo as the element type. FollowedHeaderCreator reads exactly what
 * writeToParcel writes: an int flag, then, for a non-null list, its size and each FollowedInfo's
 * two strings in order. isValid does not reject the header; it prunes the list in place, so
 * calling it changes the object's state.
 */
package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.ValidationUtils

/**
 * 用户关注头部模型。
 */
class FollowedHeader(
        @Expose
        @SerializedName("followed")
        private var followedInfo: List<FollowedInfo>?
) : Validatable, Parcelable {

    /**
     * For a two-item list the parcel holds 1, 2, coid1, icon1, coid2, icon2. A leading 0 yields a
     * null list rather than an empty one, so null and empty stay distinct across the round trip.
     */
    private class FollowedHeaderCreator : Parcelable.Creator<FollowedHeader?> {
        override fun createFromParcel(parcel: Parcel): FollowedHeader? {
            val followedInfo: ArrayList<FollowedInfo>?
            // 先读取是否为null的标记，再读取数量和各项
            if (parcel.readInt() == 0) {
                followedInfo = null
            } else {
                val size = parcel.readInt()
                followedInfo = ArrayList(size)
                repeat(size) {
                    // Elements carry no per-item flag, so they are read back with
                    // FollowedInfo.CREATOR in the order writeToParcel wrote them.
                    followedInfo.add(FollowedInfo.CREATOR.createFromParcel(parcel))
                }
            }
            return FollowedHeader(followedInfo)
        }

        override fun newArray(size: Int): Array<FollowedHeader?> {
            return arrayOfNulls(size)
        }
    }

    override fun isValid(): Boolean {
        // Replaces the list with whatever ValidationUtils.removeInvalid returns for it, given a
        // log prefix, and always reports the header valid.
        followedInfo = ValidationUtils.removeInvalid(followedInfo, "关注的无效社区：")
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val followedInfo = this.followedInfo
        if (followedInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(followedInfo.size)
            for (info in followedInfo) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowedHeader) return false
        if (followedInfo != other.followedInfo) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null list; a non-null list hashes from its
        // FollowedInfo elements.
        return followedInfo.hashCode()
    }

    override fun toString(): String {
        return "FollowedHeader(" +
                "followedInfo=$followedInfo" +
                ")"
    }

    /**
     * Both fields are nullable, matching what parcel.readString returns, and a null field hashes
     * as 0 in hashCode. isValid requires ValidationUtils.allNotEmpty to accept both fields.
     */
    class FollowedInfo(
        @Expose
        @SerializedName("coid")
        private var communityId: String?,
        @Expose
        @SerializedName("icon")
        private var icon: String?
    ) : Validatable, Parcelable {
        private class FollowedInfoCreator : Parcelable.Creator<FollowedInfo> {
            override fun createFromParcel(parcel: Parcel): FollowedInfo {
                return FollowedInfo(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<FollowedInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun isValid(): Boolean {
            if (!ValidationUtils.allNotEmpty(communityId, icon)) return false
            return true
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(communityId)
            parcel.writeString(icon)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FollowedInfo) return false

            if (communityId != other.communityId) return false
            if (icon != other.icon) return false

            return true
        }

        override fun hashCode(): Int {
            var result = communityId.hashCode()
            result = 31 * result + icon.hashCode()
            return result
        }

        override fun toString(): String {
            return "FollowedInfo(" +
                    "communityId=$communityId, " +
                    "icon=$icon" +
                    ")"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FollowedInfo> =
                FollowedInfoCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowedHeader?> = FollowedHeaderCreator()
    }
}

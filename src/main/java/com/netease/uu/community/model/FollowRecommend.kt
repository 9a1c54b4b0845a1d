/*
 * Holds one recommended-follow entry, parsed from JSON through the Gson field names and passed
 * between Android components as a Parcelable. writeToParcel and FollowRecommendCreator must keep
 * the same field order: communityId, icon, name, then checked as an int.
 */
package com.netease.uu.community.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.ValidationUtils

/**
 * 推荐关注列表项。
 */
class FollowRecommend(
        @Expose
        @SerializedName("coid")
        private val communityId: String,
        @Expose
        @SerializedName("icon")
        private val icon: String,
        @Expose
        @SerializedName("name")
        private val name: String,
        @Expose
        @SerializedName("checked")
        private var checked: Boolean): Validatable, Parcelable {
    /**
     * Reads the three strings in write order and asserts each is non-null with !!, so a parcel
     * carrying a null string throws instead of building an entry. Any non-zero int reads back as
     * checked.
     */
    private class FollowRecommendCreator :
        Parcelable.Creator<FollowRecommend?> {

        override fun createFromParcel(parcel: Parcel): FollowRecommend? {
            return FollowRecommend(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FollowRecommend?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the three strings are checked. The checked flag never makes an entry invalid.
     */
    override fun isValid(): Boolean {
        if (!ValidationUtils.allNotEmpty(communityId, icon, name)) return false
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityId)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeInt(if (checked) 1 else 0)
    }

    /**
     * checked takes part in equality and hashing, so two entries that differ only in selection are
     * unequal. hashCode folds the fields left to right with multiplier 31 and adds 1 or 0 for
     * checked last.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FollowRecommend) return false

        if (communityId != other.communityId) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        if (this.checked != other.checked) return false

        return true

    }

    override fun hashCode(): Int {
        var result = communityId.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (checked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FollowRecommend(" +
                "communityId=" + communityId + ", " +
                "icon=" + icon + ", " +
                "name=" + name + ", " +
                "checked=" + checked +
                ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowRecommend?> = FollowRecommendCreator()
    }
}

package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

@Entity(tableName = "collection")
data class CollectionListing(
    @Expose @SerializedName("user_id") val uid: String,
    @Expose @SerializedName("collection") val collection: Collection,
    @Expose @SerializedName("tab") val tab: Int,
    @Expose @SerializedName("real_id") var realId: String = "",
    @Expose @SerializedName("status") var status: Int = 0,
    @field:PrimaryKey(autoGenerate = true)
    @Expose @SerializedName("generate_id") val generateId: Long? = null,
) : Validatable, Parcelable {
    /**
     * tab, status and generateId are ignored, so two rows with different database ids but the same
     * user and item compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is CollectionListing && other.uid == uid && other.realId == realId && other.collection == collection
    }

    override fun hashCode(): Int {
        // Mixes the same three fields as equals using the 31 multiplier; for example, hashes 1, 2
        // and 3 give (31*1+2)*31+3 = 1026.
        var result = uid.hashCode()
        result = 31 * result + collection.hashCode()
        result = 31 * result + realId.hashCode()
        return result
    }

    init {
        // realId always follows the collection's own id: 0 is a post, 1 is a score
        realId = when (collection.type) {
            0 -> {
                collection.postId ?: ""
            }
            1 -> {
                collection.scoreId ?: ""
            }
            else -> ""
        }
        status = collection.status
    }

    override fun isValid(): Boolean {
        return StringUtils.areNotEmpty(uid, realId) && collection.isValid()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        collection.writeToParcel(dest, flags)
        dest.writeInt(tab)
        dest.writeString(realId)
        dest.writeInt(status)
        // A presence flag comes before the nullable id: 0 means null, and 1 means a long follows.
        if (generateId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(generateId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionListing> {
            override fun createFromParcel(parcel: Parcel): CollectionListing {
                // Reads the fields in the same order writeToParcel wrote them. The realId and
                // status read here are then overwritten by init.
                return CollectionListing(
                    parcel.readString()!!,
                    Collection.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<CollectionListing?> {
                return arrayOfNulls(size)
            }

        }
    }
}

/*
 * Holds one feed item that is either a post or a score entry, chosen by the type field, and builds
 * a Post or a ScoringInfo from it on demand. Gson maps the exposed fields from JSON. isValid then
 * clamps negative counters to zero and checks that an id, the user and the content are present.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must be changed together.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.score.ScoringContent
import com.netease.uu.model.score.ScoringInfo
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

/**
 * userInfo is the only non-null field without a default. Status defaults to 1 (Status.ONLINE) and
 * type to Type.POST.
 */
data class Collection(
    @SerializedName("post_id")
    @Expose
    var postId: String? = null,
    @SerializedName("user")
    @Expose
    var userInfo: SimpleUserInfo,
    @SerializedName("like_count")
    @Expose
    var likeCount: Long = 0,
    @SerializedName("comment_count")
    @Expose
    var commentCount: Long = 0,
    @SerializedName("created_time")
    @Expose
    var createdTime: Long = 0,
    @SerializedName("device_name")
    @Expose
    var deviceName: String? = null,
    @SerializedName("content")
    @Expose
    var content: PostContent? = null,
    @SerializedName("liked")
    @Expose
    var liked: Boolean = false,
    @SerializedName("read_only")
    @Expose
    var disableUserComment: Boolean = false,
    @SerializedName("gid")
    @Expose
    var gid: String? = null,
    @SerializedName("coid")
    @Expose
    var communityId: String? = null,
    @SerializedName("favorited")
    @Expose
    var favorited: Boolean = false,
    @SerializedName("score_id")
    @Expose
    var scoreId: String? = null,
    @SerializedName("modify_time")
    @Expose
    var modifyTime: Long = 0,
    @SerializedName("user_score")
    @Expose
    var userScore: Int = 0,
    @SerializedName("view_count")
    @Expose
    var viewCount: Int = 0,
    @SerializedName("essence")
    @Expose
    var essence: Boolean = false,
    @SerializedName("status")
    @Expose
    var status: Int = 1,
    @SerializedName("type")
    @Expose
    var type: Int = Type.POST,
    @SerializedName("publish_time")
    @Expose
    val publishTime: Long = 0L,

) : Parcelable, Validatable {

    // Source-retained annotation used only to hold the type constants. For any other type value,
    // postData, scoringInfo and realId all return null.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val POST = 0
            const val SCORINGINFO = 1
        }
    }

    // Status constants. In this class, status is only carried through the constructor and the
    // parcel.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status {
        companion object {
            const val DELETE = 0
            const val ONLINE = 1
            const val REVIEWING = 2
            const val REVIEW_FAIL = 3
        }
    }

    // Builds a new Post on every read and copies only the post-related fields. favorited, essence,
    // viewCount, status and all score fields are not carried over.
    val postData: Post?
        get() {
            if (type != Type.POST) {
                return null
            }
            return Post().apply {
                postId = this@Collection.postId
                commentCount = this@Collection.commentCount
                content = this@Collection.content
                createdTime = this@Collection.createdTime
                deviceName = this@Collection.deviceName
                likeCount = this@Collection.likeCount
                liked = this@Collection.liked
                disableUserComment = this@Collection.disableUserComment
                userInfo = this@Collection.userInfo
                gid = this@Collection.gid
                communityId = this@Collection.communityId
            }
        }

    val scoringInfo: ScoringInfo?
        get() {
            // Returns null unless the item is a score entry with a non-empty scoreId, so scoreId!!
            // below sees a non-empty value.
            if (type != Type.SCORINGINFO || scoreId.isNullOrEmpty() || scoreId == null) {
                return null
            }

            // likeCount is a Long narrowed with toInt, which keeps only the low 32 bits when the
            // count is above Int.MAX_VALUE. When content is null, desc becomes "" and images
            // becomes null.
            return ScoringInfo(
                scoreId!!,
                userInfo,
                createdTime,
                modifyTime,
                deviceName,
                userScore,
                liked,
                likeCount.toInt(),
                viewCount,
                essence,
                ScoringContent(
                    content?.desc ?: "",
                    content?.images
                )
            )
        }

    /**
     * 获取帖子UID 或者 评分UID (根据type)
     */
    val realId: String?
        get() = when (type) {
            Type.POST -> postId
            Type.SCORINGINFO -> scoreId
            else -> null
        }

    // Booleans arrive as ints, and any non-zero value reads as true. The !! on userInfo throws
    // NullPointerException if the parcel holds a null there.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(Collection::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readParcelable(Collection::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
    ) {
    }

    // Field order here is the contract with the Parcel constructor. Booleans are stored as 1 or 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeParcelable(userInfo, flags)
        parcel.writeLong(likeCount)
        parcel.writeLong(commentCount)
        parcel.writeLong(createdTime)
        parcel.writeString(deviceName)
        parcel.writeParcelable(content, flags)
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(if (disableUserComment) 1 else 0)
        parcel.writeString(gid)
        parcel.writeString(communityId)
        parcel.writeInt(if (favorited) 1 else 0)
        parcel.writeString(scoreId)
        parcel.writeLong(modifyTime)
        parcel.writeInt(userScore)
        parcel.writeInt(viewCount)
        parcel.writeInt(if (essence) 1 else 0)
        parcel.writeInt(status)
        parcel.writeInt(type)
        parcel.writeLong(publishTime)
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    // Has side effects: negative like, view and comment counts are reset to 0 before the check.
    // For example, likeCount of -3 becomes 0 and the item can still pass. The id check falls back
    // to scoreId only when postId is null. An empty but non-null postId is checked as is.
    override fun isValid(): Boolean {
        if (likeCount < 0) {
            likeCount = 0
        }
        if (viewCount < 0) {
            viewCount = 0
        }
        if (commentCount < 0) {
            commentCount = 0
        }
        return (StringUtils.isValidString(postId ?: scoreId) &&
                StringUtils.isAllValid(userInfo, content))
    }

    // Named CREATOR because Android looks up a Parcelable's creator by that field name.
    companion object CREATOR : Parcelable.Creator<Collection> {
        override fun createFromParcel(parcel: Parcel): Collection {
            return Collection(parcel)
        }

        override fun newArray(size: Int): Array<Collection?> {
            return arrayOfNulls(size)
        }
    }
}

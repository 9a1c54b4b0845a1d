/*
 * A Kotlin data class that Gson fills from the annotated keys and that @Parcelize lets pass
 * between Android components. Only liked and likeCount are var, so they can be changed in place;
 * the other properties stay as built. Validation checks only the score id and the nested user and
 * content.
 */
package com.netease.uu.model.score

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils
import com.netease.ps.framework.validation.Validatable
import com.netease.uu.model.SimpleUserInfo
import kotlinx.parcelize.Parcelize

/**
 * One user's score of a game, with its review text and images.
 */
@Parcelize
data class ScoringInfo(
    @SerializedName("score_id")
    @Expose
    val scoreId: String,
    @SerializedName("user")
    @Expose
    val userInfo: SimpleUserInfo,
    @SerializedName("created_time")
    @Expose
    val createdTime: Long,
    @SerializedName("modify_time")
    @Expose
    val modifyTime: Long,
    @SerializedName("device_name")
    @Expose
    val deviceName: String?,
    @SerializedName("user_score")
    @Expose
    val userScore: Int,
    @SerializedName("liked")
    @Expose
    var liked: Boolean,
    @SerializedName("like_count")
    @Expose
    var likeCount: Int,
    @SerializedName("view_count")
    @Expose
    val viewCount: Int,
    @SerializedName("essence")
    @Expose
    val essence: Boolean,
    @SerializedName("content")
    @Expose
    val content: ScoringContent,
) : Validatable, Parcelable {

    override fun isValid(): Boolean {
        // Fails on an empty score id or when StringUtils.allValid rejects the user or the content.
        // Scores and counts are not checked, so a negative like count passes.
        return StringUtils.isNotEmpty(scoreId) && StringUtils.allValid(userInfo, content)
    }
}

/*
 * Parcelable, Gson-mapped scoring header with total score, rater count, per-rating counts,
 * avatars, and the user's own score and content. getUserDistributionProgress turns each
 * scoreDetail count into a truncated percentage of scoreUser. isValid clamps a negative display
 * config, total score or rater count to zero and always accepts the header. Calling isValid before
 * getUserDistributionProgress keeps a negative scoreUser from producing negative percentages.
 */
package com.netease.uu.model.score

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import com.netease.ps.framework.validation.Validatable

@Parcelize
data class ScoringHeader(
    @SerializedName("score_display_config")
    @Expose
    var scoreDisplayConfig: Int = 0,

    @SerializedName("score_total")
    @Expose
    var totalScore: Float = 0f,

    @SerializedName("score_user")
    @Expose
    var scoreUser: Int = 0,

    @SerializedName("show_score_user")
    @Expose
    var showScoreUser: Boolean = false,

    @SerializedName("score_detail")
    @Expose
    var scoreDetail: List<Int>? = null,

    @SerializedName("content_user")
    @Expose
    var contentUser: Int = 0,

    @SerializedName("avatar_list")
    @Expose
    var avatarList: List<String>? = null,

    @SerializedName("self_score")
    @Expose
    var selfScore: Int = 0,

    @SerializedName("self_score_id")
    @Expose
    var selfScoreId: String? = null,

    @SerializedName("self_content")
    @Expose
    var selfContent: ScoringInfo? = null

) : Validatable, Parcelable {

    // 遍历获取每个评分的占比，单位：%
    fun getUserDistributionProgress(): ArrayList<Int> {
        val scoreArrayProgress = ArrayList<Int>()
        // Truncating integer percentage per rating: 3 of 7 users gives 300 / 7 = 42. Each rating
        // counts as 0 while scoreUser is zero.
        scoreDetail?.forEach { score ->
            scoreArrayProgress.add(if (scoreUser == 0) 0 else (score * 100) / scoreUser)
        }
        // The result has one entry per scoreDetail element, in the same order, and is empty when
        // scoreDetail is null.
        return scoreArrayProgress
    }

    fun showScoreUser(): Boolean {
        return showScoreUser
    }

    /**
     * Changes the header in place: negative values become zero, and the other fields are not
     * checked.
     */
    override fun isValid(): Boolean {
        if (scoreDisplayConfig < 0) {
            scoreDisplayConfig = 0
        }
        if (totalScore < 0) {
            totalScore = 0f
        }
        if (scoreUser < 0) {
            scoreUser = 0
        }
        return true
    }
}

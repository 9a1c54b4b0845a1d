/*
 * Parcelable, Gson-mapped scoring content holding a description and optional images; validity
 * depends only on the description passing StringUtils.isValidString, so the images never make it
 * invalid.
 */
package com.netease.uu.model.score

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.ContentImages
import kotlinx.parcelize.Parcelize
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

@Parcelize
data class ScoringContent(
    @SerializedName("desc")
    @Expose
    val desc: String,
    @SerializedName("images")
    @Expose
    val images: ContentImages? = null
) : Validatable, Parcelable {

    override fun isValid(): Boolean {
        if (!StringUtils.isValidString(desc)) {
            return false
        }
        return true
    }
}

/*
 * Parcelable, Gson-mapped scoring description stored in English, Simplified Chinese and
 * Traditional Chinese; getContent picks one variant for the current language, and validation
 * requires all three strings to pass StringUtils.areValidStrings.
 */
package com.netease.uu.model.score

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.utils.LanguageUtils
import kotlinx.parcelize.Parcelize
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

@Parcelize
data class ScoringDesc(
    @SerializedName("en")
    @Expose
    val en: String,

    @SerializedName("chs")
    @Expose
    val chs: String,

    @SerializedName("cht")
    @Expose
    val cht: String,
) : Validatable, Parcelable {

    /**
     * Simplified Chinese is checked first, then Traditional; every other language falls back to
     * English.
     */
    fun getContent(): String {
        return if (LanguageUtils.isSimplifiedChinese()) {
            chs
        } else if (LanguageUtils.isTraditionalChinese()) {
            cht
        } else {
            en
        }
    }

    override fun isValid(): Boolean {
        if (!StringUtils.areValidStrings(en, chs, cht)) {
            return false
        }
        return true
    }
}

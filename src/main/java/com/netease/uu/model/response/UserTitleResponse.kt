/*
 * Gson-mapped response listing user titles, each paired with a selected flag; validation accepts a
 * missing list and otherwise checks the entries through StringUtils.isAllValid.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.UserTitle
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

class UserTitleResponse : UUNetworkResponse() {
    @JvmField
    @SerializedName("all_titles")
    @Expose
    var allTitles: List<UserTitleWithStatus>? = null

    /**
     * Throws when allTitles is null; otherwise returns the first selected entry's title, or null
     * if no entry is selected.
     */
    fun getUserTitleSelected(): UserTitle? =
        allTitles!!.find { it.selected }?.userTitle

    fun getAllTitles(): List<UserTitle?>? =
        allTitles?.map { it.userTitle }

    override fun isValid(): Boolean =
        allTitles?.let { StringUtils.isAllValid(it) } ?: true

    class UserTitleWithStatus : Validatable {
        @SerializedName("user_title")
        @Expose
        var userTitle: UserTitle? = null

        @SerializedName("selected")
        @Expose
        var selected: Boolean = false

        /**
         * An entry with no title counts as invalid.
         */
        override fun isValid(): Boolean =
            userTitle?.isValid() ?: false
    }
}

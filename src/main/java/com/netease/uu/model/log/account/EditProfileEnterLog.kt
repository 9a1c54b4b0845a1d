/*
 * Logs EDIT_PROFILE_ENTER, passing the real-name verification state through as a raw integer.
 */
package com.netease.uu.model.log.account

import com.netease.uu.model.log.OthersLogKt

class EditProfileEnterLog(realNameVerificationState: Int) : OthersLogKt(
    "EDIT_PROFILE_ENTER", "real_name_verification_state" to realNameVerificationState)

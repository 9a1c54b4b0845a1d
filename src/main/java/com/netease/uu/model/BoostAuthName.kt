/*
 * Names each authorization item; authName lowercases the constant name, e.g. PRIVATE_DNS becomes
 * "private_dns".
 */
package com.netease.uu.model

import com.netease.uu.utils.AppPrefs

enum class BoostAuthName {
    ACCURATE_BOOST,
    CLEAR_GOOGLE_PLAY_DATA,
    PRIVATE_DNS,
    DOUBLE_ASSURANCE,
    PREVENT_FROM_KILL,
    PREVENT_FROM_INNER_BOOSTER;

    fun authName(): String {
        return this.name.lowercase()
    }

    fun useLegacyBoostAuthStyle(): Boolean {
        // False when there is no setup response or no legacy list.
        return AppPrefs.getSetupResponse()?.legacyBoostAuthList?.contains(authName()) == true
    }
}

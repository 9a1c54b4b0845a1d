/*
 * Reports a COLLECTION_TAB_CLICK event. Its tab index maps to "favorite" (0) or "publish" (1), and
 * to an empty string otherwise.
 */
package com.netease.uu.model.log.account

import com.netease.uu.model.log.OthersLogKt

class CollectionTabClickLog(tab: Int) : OthersLogKt("COLLECTION_TAB_CLICK", "tab" to when(tab) {
    0 -> "favorite"
    1 -> "publish"
    else -> ""
})

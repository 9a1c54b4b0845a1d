/*
 * Builds a COLLECTION_POST_CLICK event for a post in a collection. The community id fills both gid
 * and coid, and the tab index becomes the "from" text.
 */
package com.netease.uu.model.log.account

import com.netease.uu.model.log.OthersLogKt

class CollectionPostClickLog(communityId: String, postId: String, tab: Int) : OthersLogKt("COLLECTION_POST_CLICK", "gid" to communityId, "coid" to communityId, "post_id" to postId, "from" to when(tab) {
    /**
     * Tab 0 maps to "favorite" and 1 to "publish". Any other index, for example 5, sends an empty
     * string.
     */
    0 -> "favorite"
    1 -> "publish"
    else -> ""
})

/*
 * Logs INTERACTIVE_FAVORITE_ITEM_CLICK with the item id, an optional post id, the game id and the
 * community id.
 */
package com.netease.uu.model.log.community

import com.netease.uu.model.log.OthersLogKt

class InteractiveFavoriteItemClick(id: String, postId: String?, gid: String, coid: String)
    : OthersLogKt("INTERACTIVE_FAVORITE_ITEM_CLICK", "id" to id, "post_id" to postId,
        "gid" to gid, "coid" to coid)

/*
 * Builds INTERACTIVE_LIKE_ITEM_CLICK by filling a JsonObject field by field inside a try block.
 */
package com.netease.uu.model.log.community

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class InteractiveLikeItemClick(id: String, postId: String?, gid: String, coid: String)
    : OthersLog("INTERACTIVE_LIKE_ITEM_CLICK", JsonObject().also { json ->
        try {
            json.addProperty("id", id)
            // A null postId leaves the post_id key out entirely. An exception is printed and
            // swallowed, so the log is still created with whatever keys were added before it.
            postId?.let {
                json.addProperty("post_id", postId)
            }
            json.addProperty("gid", gid)
            json.addProperty("coid", coid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    })

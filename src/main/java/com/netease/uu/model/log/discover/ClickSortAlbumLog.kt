/*
 * Builds the CLICK_SORT_ALBUM_RANK event for a click on a sorted album ranking, recording rank_id,
 * sort_type and name.
 */
package com.netease.uu.model.log.discover

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class ClickSortAlbumLog(rankId: String?, type: Int, name: String?) :
        OthersLog("CLICK_SORT_ALBUM_RANK", makeValue(rankId, type, name)) {
    companion object {
        private fun makeValue(rankId: String?, type: Int, name: String?): JsonObject {
            return JsonObject().also {
                // A null or empty rank id or name is written as all, so both keys are always
                // present. For example, (null, 2, "") gives rank_id all, sort_type 2, name all.
                if (rankId != null && rankId.isNotEmpty()) {
                    it.addProperty("rank_id", rankId)
                } else {
                    it.addProperty("rank_id", "all")
                }
                it.addProperty("sort_type", type)
                if (name != null && name.isNotEmpty()) {
                    it.addProperty("name", name)
                } else {
                    it.addProperty("name", "all")
                }
            }
        }
    }
}

/*
 * Builds the SORT_ALBUM_RANK_DISPLAY event for a ranking being shown. Unlike the click event, its
 * arguments are non-null and are written as given, with no all fallback.
 */
package com.netease.uu.model.log.discover

import util.JsonObjectFactory
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class SortAlbumDisplayLog(rankId: String, type: Int, name: String) :
        OthersLog("SORT_ALBUM_RANK_DISPLAY", makeValue(rankId, type, name)) {
    companion object {
        private fun makeValue(rankId: String, type: Int, name: String): JsonObject {
            return JsonObjectFactory.jsonObjectOf("rank_id", rankId).also {
                it.addProperty("sort_type", type)
                it.addProperty("name", name)
            }
        }
    }
}

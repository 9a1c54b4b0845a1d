/*
 * Logs COMMUNITY_REFRESH with one "scene" field built through JsonObjectFactory in a private
 * companion helper.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.netease.uu.model.log.OthersLog

class CommunityRefreshLog(scene: String) : OthersLog("COMMUNITY_REFRESH", makeValue(scene)) {
    companion object {
        private fun makeValue(scene: String) = JsonObjectFactory.create("scene", scene)
    }
}

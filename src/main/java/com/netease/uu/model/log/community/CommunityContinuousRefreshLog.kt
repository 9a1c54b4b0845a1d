/*
 * Logs COMMUNITY_CONTINUOUS_REFRESH with a single "scene" field. The payload is created by
 * JsonObjectFactory inside a companion helper before the superclass constructor runs.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.netease.uu.model.log.OthersLog

class CommunityContinuousRefreshLog(scene: String) : OthersLog("COMMUNITY_CONTINUOUS_REFRESH", makeValue(scene)) {
    companion object {
        private fun makeValue(scene: String) = JsonObjectFactory.create("scene", scene)
    }
}

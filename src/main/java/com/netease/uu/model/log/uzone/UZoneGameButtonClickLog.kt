/*
 * Builds the OthersLog event for a game button click in U Zone, recording the game id, the screen
 * it happened on and the behaviour string.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class UZoneGameButtonClickLog(
    gid: String,
    @Scene scene: String,
    behaviour: String,
) : OthersLog(
    "U_ZONE_GAME_BUTTON_CLICK",
    JsonObject().apply {
        addProperty("gid", gid)
        addProperty("scene", scene)
        /**
         * Unlike scene, behaviour has no annotation or constant set here.
         */
        addProperty("behaviour", behaviour)
    },
) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Scene {
        companion object {
            var U_ZONE_DISPLAY_LIST = "u_zone_display_list"
            var U_ZONE_DETAIL = "u_zone_detail"
            var U_ZONE_BOOST_LIST = "u_zone_boost_list"
        }
    }
}

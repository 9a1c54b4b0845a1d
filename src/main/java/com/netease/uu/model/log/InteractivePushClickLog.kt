/*
 * PUSH_CLICK log carrying the scene and its enabled flag as OTHERS fields.
 */
package com.netease.uu.model.log

class InteractivePushClickLog(scene: String, enable: Boolean) : OthersLogKt(
    type = "PUSH_CLICK",
    "scene" to scene,
    "enable" to enable
)

/*
 * Builds the ANDROID_11_EXTERNAL_STORAGE_PERMISSION_START event with a scene field.
 */
package com.netease.uu.model.log.permission

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

/**
 * 申请权限: 开始申请
 */
class Android11ExternalPermissionStart(scene: String) :
    OthersLog(
        "ANDROID_11_EXTERNAL_STORAGE_PERMISSION_START",
        JsonObject().apply {
            /**
             * The later success, failure and settings events reuse this scene key.
             */
            addProperty("scene", scene)
        }
    )

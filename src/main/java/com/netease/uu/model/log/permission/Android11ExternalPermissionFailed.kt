/*
 * Builds the ANDROID_11_EXTERNAL_STORAGE_PERMISSION_FAILED event with a scene field.
 */
package com.netease.uu.model.log.permission

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

/**
 * 申请权限: 失败
 */
class Android11ExternalPermissionFailed(scene: String) :
    OthersLog(
        "ANDROID_11_EXTERNAL_STORAGE_PERMISSION_FAILED",
        JsonObject().apply {
            /**
             * The same scene string links this event to its start event.
             */
            addProperty("scene", scene)
        }
    )

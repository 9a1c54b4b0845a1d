/*
 * Builds the ANDROID_11_EXTERNAL_STORAGE_PERMISSION_GO_SETTING event with a scene field.
 */
package com.netease.uu.model.log.permission

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

/**
 * 申请权限: 去设置界面开启
 */
class Android11ExternalPermissionGoSetting(scene: String) :
    OthersLog(
        "ANDROID_11_EXTERNAL_STORAGE_PERMISSION_GO_SETTING",
        JsonObject().apply {
            /**
             * The same scene string links this event to its start event.
             */
            addProperty("scene", scene)
        }
    )

/*
 * Builds the ANDROID_11_EXTERNAL_STORAGE_PERMISSION_SUCCESS event with a scene field.
 */
package com.netease.uu.model.log.permission

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class Android11ExternalPermissionSuccess(scene: String) :
    OthersLog(
        "ANDROID_11_EXTERNAL_STORAGE_PERMISSION_SUCCESS",
        JsonObject().apply {
            /**
             * The same scene string links this event to its start event.
             */
            addProperty("scene", scene)
        }
    )

/*
 * Builds the external storage permission error dialog cancel event, keyed by scene.
 */
package com.netease.uu.model.log.permission

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class Android11ExternalPermissionErrorDialogCancel(scene: String) :
    OthersLog(
        "ANDROID_11_EXTERNAL_STORAGE_PERMISSION_ERROR_DIALOG_CANCEL",
        JsonObject().apply {
            /**
             * scene is stored as given, under the key the sibling events use.
             */
            addProperty("scene", scene)
        }
    )

/*
 * Builds the QooApp guide OthersLog event from two strings: the scene where the guide appeared and
 * the user's action, each expected to come from the matching annotation's constants.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class QooAppGuideLog(@SCENE scene: String, @ACTION action: String) : OthersLog(
    "QOO_APP_GUIDE", JsonObject().apply {
        addProperty("scene", scene)
        addProperty("action", action)
    },
) {
    // Like ACTION, this is source-retained, so these constants act only as hints to callers.
    @Retention(AnnotationRetention.SOURCE)
    annotation class SCENE {
        companion object {
            const val IMPORTABLE = "importable"
            const val DOWNLOADABLE = "downloadable"
            const val INSTALLED = "installed"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ACTION {
        companion object {
            const val POSITIVE = "positive"
            const val NEGATIVE = "negative"
            const val DISPLAY = "display"
        }
    }
}

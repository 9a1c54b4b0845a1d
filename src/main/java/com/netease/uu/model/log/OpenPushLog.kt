/*
 * Builds OPEN_PUSH logs for a tapped push uri; the companion factories fix the from field per push
 * kind, while the public constructor lets callers pass any source or none.
 */
package com.netease.uu.model.log

import com.google.gson.JsonObject

class OpenPushLog @JvmOverloads constructor(uri: String, from: String? = null) : BaseLog(
    "OPEN_PUSH",
    makeValue(uri, from)
) {
    companion object {
        private fun makeValue(uri: String, from: String? = null): JsonObject {
            return JsonObject().also {
                it.addProperty("uri", uri)
                // A null from leaves the key out rather than writing a JSON null.
                if (from != null) it.addProperty("from", from)
            }
        }

        @JvmStatic
        fun fromPost(uri: String): OpenPushLog {
            return OpenPushLog(uri, "PUSH_POST")
        }

        @JvmStatic
        fun fromReply(uri: String): OpenPushLog {
            return OpenPushLog(uri, "PUSH_REPLY")
        }

        @JvmStatic
        fun fromLike(uri: String): OpenPushLog {
            return OpenPushLog(uri, "PUSH_LIKE")
        }

        @JvmStatic
        fun fromFavorite(uri: String): OpenPushLog {
            return OpenPushLog(uri, "PUSH_FAVORITE")
        }
    }
}

/*
 * Builds an APK_SIGN_VALIDATE_FAILED event from a reason string, a game id and an optional list of
 * signatures. The list is copied into a JSON array.
 */
package com.netease.uu.model.log.boost

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class ApkSignValidateFailedLog(reason: String, gid: String, signature: List<String>?) : OthersLog("APK_SIGN_VALIDATE_FAILED", JsonObject().also { json ->
    json.addProperty("reason", reason)
    json.addProperty("gid", gid)
    /**
     * A null or empty list adds no signature key, so the payload then holds only reason and gid.
     */
    if (signature != null && signature.isNotEmpty()) {
        val arr = JsonArray()
        for (str in signature) {
            arr.add(str)
        }
        json.add("signature", arr)
    }
})

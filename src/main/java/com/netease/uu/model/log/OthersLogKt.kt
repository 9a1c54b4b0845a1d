/*
 * Subclassable form of othersLog that builds the same OTHERS JsonObject inside the superclass
 * call, so log types such as UserTitleChangedLog extend it with fixed pairs.
 */
package com.netease.uu.model.log

import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class OthersLogKt(
    type: String,
    vararg pairs: Pair<String, Any?>?
) : BaseLog(
    "OTHERS",
    JsonObject().also {
        it.addProperty("type", type)
        for (param in pairs) {
            param ?: continue
            val (key, value) = param
            // Unlike othersLog, values may be null; a null value matches no branch, so its key is
            // left out.
            when (value) {
                is String -> it.addProperty(key, value)
                is Number -> it.addProperty(key, value)
                is Boolean -> it.addProperty(key, value)
                is Char -> it.addProperty(key, value)
                is JsonArray -> it.add(key, value)
            }
        }
    }
)

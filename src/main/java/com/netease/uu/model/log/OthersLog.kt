/*
 * Builds generic OTHERS logs: othersLog writes the type and each pair into one JsonObject, and
 * saveOthersLog sends it to Analytics; the JvmName keeps the Java facade from clashing with the
 * OthersLogKt class.
 */
@file:JvmName("OthersLogKtKt")

package com.netease.uu.model.log

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import analytics.Analytics

fun othersLog(type: String, vararg pairs: Pair<String, Any>?): BaseLog {
    return BaseLog("OTHERS", JsonObject().also {
        it.addProperty("type", type)
        for (param in pairs) {
            // Null pairs are skipped, so callers can pass conditional entries.
            param ?: continue
            val (key, value) = param
            // Values of any other type match no branch and are dropped, e.g. a List adds nothing.
            when (value) {
                is String -> it.addProperty(key, value)
                is Number -> it.addProperty(key, value)
                is Boolean -> it.addProperty(key, value)
                is Char -> it.addProperty(key, value)
                is JsonArray -> it.add(key, value)
            }
        }
    })
}

fun saveOthersLog(type: String, vararg pairs: Pair<String, Any>?) {
    Analytics.Holder.instance.log(othersLog(type, *pairs))
}

/*
 * Enumerates three button kinds, each paired with its lowercase string value.
 */
package com.netease.uu.model.log

enum class ButtonType(val value: String) {
    POSITIVE("positive"), NEUTRAL("neutral"), NEGATIVE("negative")
}

/*
 * Kotlin enum whose ordinals, CLICK_BUTTON 0 and PLAIN_TEXT 1, give the row order.
 */
package com.netease.uu.model

/**
 * What a permission row offers: a button that still asks for the grant, or the plain text of
 * one that is done. Rows sort in this order, so open grants come first.
 */
enum class BoostAuthButtonType {
    CLICK_BUTTON,
    PLAIN_TEXT
}

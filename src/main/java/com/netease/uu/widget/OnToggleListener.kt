/*
 * Callback that receives the new on or off state after a toggle.
 */
package com.netease.uu.widget

interface OnToggleListener {
  fun onToggle(isOn: Boolean)
}

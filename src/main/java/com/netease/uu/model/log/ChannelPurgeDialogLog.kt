/*
 * Top-level helpers that each log one step of the GP channel purge dialog, its display and the
 * toast and button choices, as an OTHERS log through the shared Analytics instance; none take
 * parameters, so each event carries only its type.
 */
package com.netease.uu.model.log

import analytics.Analytics

fun logGPChannelPurgeDialogDisplay() {
    Analytics.Holder.instance.log(othersLog(type = "GP_CHANNEL_PURGE_DIALOG_DISPLAY"))
}

fun logGPChannelPurgeDialogToastReinstall() {
    Analytics.Holder.instance.log(othersLog(type = "GP_CHANNEL_PURGE_DIALOG_TOAST_REINSTALL"))
}

fun logGPChannelPurgeDialogToastInstallGP() {
    Analytics.Holder.instance.log(othersLog(type = "GP_CHANNEL_PURGE_DIALOG_TOAST_INSTALL_GP"))
}

fun logGPChannelPurgeDialogGoToGP() {
    Analytics.Holder.instance.log(othersLog(type = "GP_CHANNEL_PURGE_DIALOG_GO_TO_GP"))
}

fun logGPChannelPurgeDialogContinueUsing() {
    Analytics.Holder.instance.log(othersLog(type = "GP_CHANNEL_PURGE_DIALOG_CONTINUE_USING"))
}

/*
 * Provides one-call helpers that each build an ApkSignValidateFailedLog with a fixed reason
 * constant. Each helper hands the log straight to the shared Analytics instance, so callers never
 * spell out reason strings.
 */
package com.netease.uu.model.log.boost

import analytics.Analytics

private const val REASON_GET_SIGNATURE_FAILED = "get_signature_failed"
private const val REASON_NO_SIGNATURE_PROVIDER = "no_signature_provider"
private const val REASON_SIGNATURE_MISMATCH = "signature_mismatch"

/**
 * Passing null here means this event never carries a signature array, unlike the other two
 * helpers.
 */
fun getSignFailed(gid: String) = Analytics.Holder.instance.log(ApkSignValidateFailedLog(REASON_GET_SIGNATURE_FAILED, gid, null))

fun noSignProvider(gid: String, signature: List<String>) = Analytics.Holder.instance.log(ApkSignValidateFailedLog(REASON_NO_SIGNATURE_PROVIDER, gid, signature))

fun signMisMatch(gid: String, signature: List<String>) = Analytics.Holder.instance.log(ApkSignValidateFailedLog(REASON_SIGNATURE_MISMATCH, gid, signature))

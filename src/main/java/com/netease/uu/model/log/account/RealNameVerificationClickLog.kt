/*
 * Logs REAL_NAME_VERIFICATION_CLICK with the caller's integer state sent as-is.
 */
package com.netease.uu.model.log.account

import com.netease.uu.model.log.OthersLogKt

class RealNameVerificationClickLog(state: Int) : OthersLogKt("REAL_NAME_VERIFICATION_CLICK", "state" to state)

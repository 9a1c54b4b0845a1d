/*
 * Response to a push deactivation call; isValid accepts every instance with no field checks.
 */
package com.netease.uu.model.response

class DeactivatePushResponse : UUNetworkResponse() {

    override fun isValid(): Boolean {
        return true
    }
}

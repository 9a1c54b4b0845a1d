/*
 * Response to a push activation call whose isValid accepts every instance.
 */
package com.netease.uu.model.response

class ActivatePushResponse : UUNetworkResponse() {

    override fun isValid(): Boolean {
        return true
    }
}

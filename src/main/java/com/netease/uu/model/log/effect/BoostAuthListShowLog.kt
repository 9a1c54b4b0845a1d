/*
 * Builds the BOOST_AUTH_LIST_SHOW event; only the event name is passed.
 */
package com.netease.uu.model.log.effect

import com.netease.uu.model.log.OthersLog

class BoostAuthListShowLog : OthersLog(
    "BOOST_AUTH_LIST_SHOW",
)

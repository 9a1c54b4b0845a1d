/*
 * Builds the BOOST_AUTH_ITEM_HIDE_HINT event, whose JSON body has one name field.
 */
package com.netease.uu.model.log.effect

import com.google.gson.JsonObject
import com.netease.uu.model.BoostAuthName
import com.netease.uu.model.log.OthersLog

class BoostAuthItemHideHintLog(boostAuthName: BoostAuthName) :
    OthersLog(
        "BOOST_AUTH_ITEM_HIDE_HINT",
        JsonObject().apply {
            /**
             * The value is whatever authName() returns for the given item.
             */
            addProperty("name", boostAuthName.authName())
        }
    )

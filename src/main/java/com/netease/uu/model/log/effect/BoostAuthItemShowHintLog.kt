/*
 * Builds the BOOST_AUTH_ITEM_SHOW_HINT event, whose JSON body has one name field.
 */
package com.netease.uu.model.log.effect

import com.google.gson.JsonObject
import com.netease.uu.model.BoostAuthName
import com.netease.uu.model.log.OthersLog

class BoostAuthItemShowHintLog(boostAuthName: BoostAuthName) :
    OthersLog(
        "BOOST_AUTH_ITEM_SHOW_HINT",
        JsonObject().apply {
            /**
             * Pairs with the hide-hint event through the same name value.
             */
            addProperty("name", boostAuthName.authName())
        }
    )

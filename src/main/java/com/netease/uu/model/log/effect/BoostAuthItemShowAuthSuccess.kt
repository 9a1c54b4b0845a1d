/*
 * Builds the BOOST_AUTH_ITEM_SHOW_AUTH_SUCCESS event, whose JSON body has one name field.
 */
package com.netease.uu.model.log.effect

import com.google.gson.JsonObject
import com.netease.uu.model.BoostAuthName
import com.netease.uu.model.log.OthersLog

class BoostAuthItemShowAuthSuccess(boostAuthName: BoostAuthName) :
    OthersLog(
        "BOOST_AUTH_ITEM_SHOW_AUTH_SUCCESS",
        JsonObject().apply {
            /**
             * Same name key as the other item events, taken from authName().
             */
            addProperty("name", boostAuthName.authName())
        }
    )

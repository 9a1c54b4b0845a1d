/*
 * Logs the add-games button click, giving OthersLog only an event name.
 */
package com.netease.uu.model.log.uzone

import com.netease.uu.model.log.OthersLog

class UZoneBoostListAddGamesButtonClickLog : OthersLog(
    "U_ZONE_BOOST_LIST_ADD_GAMES_BUTTON_CLICK",
)

/*
 * An OthersLog event named U_ZONE_FLOATING_BALL_BUTTON_CLICK whose payload HashUtils.createFrom
 * builds inline from gid and behaviour, with no makeValue helper.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.netease.uu.model.log.OthersLog;

/**
 * A click on the U-Zone floating ball's menu: behaviour "back_game" or "close".
 */
public class UZoneFloatingBallButtonClickLog extends OthersLog {

    public UZoneFloatingBallButtonClickLog(String gid, String behaviour) {
        super("U_ZONE_FLOATING_BALL_BUTTON_CLICK", HashUtils.createFrom("gid", gid, "behaviour", behaviour));
    }
}

/*
 * An OthersLog event named U_ZONE_FLOATING_BALL_DISPLAY whose payload holds the given gid under
 * gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.netease.uu.model.log.OthersLog;

public class UZoneFloatingBallDisplayLog extends OthersLog {
    public UZoneFloatingBallDisplayLog(String gid) {
        super("U_ZONE_FLOATING_BALL_DISPLAY", JsonObjectFactory.create("gid", gid));
    }
}

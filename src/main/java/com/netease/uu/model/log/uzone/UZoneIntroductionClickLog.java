/*
 * An OthersLog event named U_ZONE_INTRODUCTION_CLICK that carries no payload.
 */
package com.netease.uu.model.log.uzone;

import com.netease.uu.model.log.OthersLog;

public class UZoneIntroductionClickLog extends OthersLog {
    public UZoneIntroductionClickLog() {
        super("U_ZONE_INTRODUCTION_CLICK");
    }
}

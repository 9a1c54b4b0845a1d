/*
 * An OthersLog event named PAY_TRY_IN_VIP_CENTER that carries no payload and takes no arguments.
 */
package com.netease.uu.model.log.vip;

import com.netease.uu.model.log.OthersLog;

/**
 * The user asks for the VIP trial on the VIP page.
 */
public class PayTryInVipCenterLog extends OthersLog {
    public PayTryInVipCenterLog() {
        super("PAY_TRY_IN_VIP_CENTER");
    }
}

/*
 * Log entry of type VIP_CENTER that carries no value.
 */
package com.netease.uu.model.log;

public class VipCenterLog extends BaseLog {

    public VipCenterLog() {
        super("VIP_CENTER");
    }
}

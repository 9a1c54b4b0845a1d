/*
 * An OthersLog event named COMFIRM_ORDER that carries no payload.
 */
package com.netease.uu.model.log;

/**
 * The user confirms an order on the VIP page (asks for its coupons).
 */
public class ComfirmOrderLog extends OthersLog {
    public ComfirmOrderLog() {
        super("COMFIRM_ORDER");
    }
}

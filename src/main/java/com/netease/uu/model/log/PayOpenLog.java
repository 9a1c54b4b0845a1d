/*
 * An OthersLog event named PAY_OPEN that carries no payload.
 */
package com.netease.uu.model.log;

/**
 * A payment starts (the VIP page creates an order).
 */
public class PayOpenLog extends OthersLog {
    public PayOpenLog() {
        super("PAY_OPEN");
    }
}

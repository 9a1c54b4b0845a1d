/*
 * A BaseLog event named CARDS that carries no payload.
 */
package com.netease.uu.model.log;

/**
 * The Me tab's card package (coupons) was opened.
 */
public class CardsLog extends BaseLog {
    public CardsLog() {
        super("CARDS");
    }
}

/*
 * A BaseLog event with no payload, logged under the name CARDS_TIP_DISPLAYED.
 */
package com.netease.uu.model.log;

/**
 * The home screen showed the bubble about a new coupon in the card package.
 */
public class CouponTipDisplayedLog extends BaseLog {
    public CouponTipDisplayedLog() {
        super("CARDS_TIP_DISPLAYED");
    }
}

package com.netease.uu.core;

/**
 * Google Play billing settings. GOOGLE_PAY_KEY, the app's Play licence key that purchases are
 * checked with, is not in the source: it is supplied at build time.
 */
public class BillingConfig {
    public static final String GOOGLE_PAY_KEY = "GOOGLE_PAY_KEY_PLACEHOLDER";
}

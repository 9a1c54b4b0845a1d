/*
 * Wraps a Play product's details and adds two helpers: the price in micros and a displayable
 * currency symbol.
 */
package com.netease.uu.pay.gpay;

import org.json.JSONException;

import java.util.Currency;

/**
 * A Play product's details (its JSON), with the price in micros and the currency's symbol.
 */
public class SkuDetails extends com.android.billingclient.api.SkuDetails {

    public SkuDetails(String originalJson) throws JSONException {
        super(originalJson);
    }

    public long getPriceMicros() {
        return getPriceAmountMicros();
    }

    public String getCurrencySymbol() {
        try {
            // Currency.getInstance throws for a null or unknown ISO code, and the catch then shows
            // the raw code. For example, USD gives "$" under a US default locale.
            return Currency.getInstance(getPriceCurrencyCode()).getSymbol();
        } catch (RuntimeException e) {
            return getPriceCurrencyCode();
        }
    }
}

/*
 * Keeps a query's results in two maps keyed by product id. The add methods fill them and the
 * getters look one up, returning null for an id that was never added.
 */
package com.netease.uu.pay.gpay;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the details of the products asked for, and the purchases owned
 * (bought and not yet consumed), each by product id.
 */
public class Inventory {
    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public void addSkuDetails(SkuDetails details) {
        skuDetailsMap.put(details.getSku(), details);
    }

    public void addPurchase(Purchase purchase) {
        // A later purchase with the same product id replaces the earlier one.
        purchaseMap.put(purchase.getSku(), purchase);
    }
}

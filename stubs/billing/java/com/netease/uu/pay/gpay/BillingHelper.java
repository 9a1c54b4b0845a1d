package com.netease.uu.pay.gpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's Google Play billing helper, whose other end (the Play store's billing
 * service) is not on this host. It answers unpaid: setup works, an inventory query finds no
 * product details and no owned purchase, and a purchase flow ends with BILLING_UNAVAILABLE and no
 * purchase. Only a test's own call changes that: standInOwn (a purchase left unconsumed) and
 * standInNextPurchase (what the next purchase flow buys). Consuming removes an owned purchase.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryQueryListener {
        void onQueryFinished(IabResult result, Inventory inv);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final List<Purchase> consumed = new ArrayList<>();
    private static String nextPurchaseSku;

    public BillingHelper(Context context, String publicKey) {
    }

    /** Test call: a purchase of sku with this payload is owned and not consumed. */
    public static synchronized Purchase standInOwn(String sku, String payload) {
        Purchase purchase = purchase(sku, payload);
        owned.put(sku, purchase);
        return purchase;
    }

    /** Test call: the next purchase flow buys sku (whatever product it was asked for). */
    public static synchronized void standInNextPurchase(String sku) {
        nextPurchaseSku = sku;
    }

    /** Test call: the purchases consumed so far. */
    public static synchronized List<Purchase> standInConsumed() {
        return new ArrayList<>(consumed);
    }

    /** Test call: back to unpaid. */
    public static synchronized void standInReset() {
        owned.clear();
        consumed.clear();
        nextPurchaseSku = null;
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, InventoryQueryListener listener) {
        Inventory inventory = new Inventory();
        synchronized (BillingHelper.class) {
            for (Purchase purchase : owned.values()) {
                inventory.addPurchase(purchase);
            }
        }
        listener.onQueryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
                                   String payload) {
        Purchase purchase = null;
        synchronized (BillingHelper.class) {
            if (nextPurchaseSku != null) {
                purchase = purchase(nextPurchaseSku, payload);
                owned.put(nextPurchaseSku, purchase);
                nextPurchaseSku = null;
            }
        }
        if (purchase == null) {
            listener.onPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        boolean removed;
        synchronized (BillingHelper.class) {
            removed = owned.remove(purchase.getSku()) != null;
            if (removed) {
                consumed.add(purchase);
            }
        }
        listener.onConsumeFinished(purchase, removed
                ? new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(IabResult.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
    }

    /** No Play purchase screen is shown here, so no activity result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing is bound to the store here, so nothing is to be released. */
    public void dispose() {
    }

    private static Purchase purchase(String sku, String payload) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.standin-" + UUID.randomUUID());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", payload);
            json.put("purchaseToken", UUID.randomUUID().toString());
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

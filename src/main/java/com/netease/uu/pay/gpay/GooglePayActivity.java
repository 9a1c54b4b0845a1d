/*
 * Runs Google Play billing work inside a short-lived activity. Each static starter parks the
 * caller's listener in a shared map under request type plus a counter, then launches this activity
 * with that type and number as extras. onCreate removes the listener by the same key and
 * dispatches to doPay, querySkuDetails or checkConsume. Both doPay and checkConsume go through
 * querySkuDetails, so the BillingHelper is set up before any inventory query or purchase. doPay
 * may consume a leftover purchase before starting the purchase flow, whose result comes back
 * through onActivityResult into the helper. Each forwarded outcome first calls finish(), and
 * onDestroy disposes the helper.
 */
package com.netease.uu.pay.gpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.uu.utils.DebugLog;
import com.netease.uu.core.BillingConfig;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.log.AppLogger;
import com.netease.uu.model.PayHistory;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Activity for Purchase and for Query Product Details
 *
 * Invoking the Purchase Method through startPurchase; invoking the Query Product Details
 * Method through startSkuDetailsQuery.
 *
 */
public class GooglePayActivity extends Activity {

    /**
     * Static and shared by all instances; keys are type plus request number, e.g. when the third
     * start call is startPurchase its listener is stored under "Pay3". onCreate removes each entry
     * it looks up, so a listener is handed over at most once.
     */
    private static HashMap<String, Object> pendingCallbacks = new HashMap<>();
    /**
     * Pre-incremented before use, so the first request number is 1 and 0 stays free to mean a
     * missing MethodNumber extra in onCreate.
     */
    private static int requestCounter = 0;
    /**
     * Set from the pending callback in onCreate; the wrapper listeners forward to it after calling
     * finish().
     */
    private PurchaseListener purchaseListener;
    private SkuDetailsListener skuDetailsListener;
    private BillingHelper billingHelper;
    /**
     * Set only after startSetup succeeds and cleared in onDestroy; isHelperReady needs both this
     * flag and a non-null helper.
     */
    private boolean helperReady = false;

    /**
     * Purchase for google merchandise.
     * @param context Context
     * @param orderId Order number
     * @param skuId productId
     * @param purchaseListener Need to interface the PurchaseListener. To trigger Purchase process call.
     *
     * Execute the onPurchaseFinished method when finished.
     * Execute the onPurchaseFailed method on purchase failure.
     *
     */
    public static void startPurchase(Context context, String orderId, String skuId,
                                     PurchaseListener purchaseListener) {
        // The key built here must equal Type + MethodNumber as rebuilt in onCreate, so the Type
        // extra below has to stay "Pay".
        requestCounter++;
        pendingCallbacks.put("Pay" + requestCounter, purchaseListener);

        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra("ProductId", skuId);
        intent.putExtra("Type", "Pay");
        intent.putExtra("OrderId", orderId);
        intent.putExtra("MethodNumber", requestCounter);

        ArrayList<String> skuIds = new ArrayList<>();
        skuIds.add(skuId);
        // The product being bought doubles as the one-item list whose details are queried before
        // the purchase.
        intent.putStringArrayListExtra("MoreSkus", skuIds);
        context.startActivity(intent);
    }

    /**
     * Query the details of the google product.
     *
     * @param context Context
     * @param skuIds The list of skuId to query, can query multiple at a time.
     * @param skuDetailsListener Need to interface the SkuDetailsListener. To trigger Query Product Details process call.
     *
     * Execute the success method upon successful query.
     * Execute the error method when query failed.
     */
    public static void startSkuDetailsQuery(Context context, ArrayList<String> skuIds,
                                            SkuDetailsListener skuDetailsListener) {
        requestCounter++;
        pendingCallbacks.put("QuerySkuDetails" + requestCounter, skuDetailsListener);

        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra("Type", "QuerySkuDetails");
        intent.putStringArrayListExtra("MoreSkus", skuIds);
        intent.putExtra("MethodNumber", requestCounter);

        context.startActivity(intent);
    }

    /**
     * Make sure a non-consumed product be consumed
     *
     * @param context Context
     * @param productId productId of the product to be checked
     * @param purchaseListener Need to interface the PurchaseListener. To trigger purchaseFinished process call.
     *
     * Execute the onPurchaseFinished method with the non-consumed purchase (or null) and the product details.
     * Execute the onPurchaseFailed method when the query failed.
     */
    public static void startCheckConsume(Context context, String productId,
                                         PurchaseListener purchaseListener) {
        requestCounter++;
        pendingCallbacks.put("CheckConsume" + requestCounter, purchaseListener);

        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra("Type", "CheckConsume");
        intent.putExtra("ProductId", productId);
        intent.putExtra("MethodNumber", requestCounter);

        ArrayList<String> skuIds = new ArrayList<>();
        skuIds.add(productId);
        // As in startPurchase, the product's own id is queried so checkConsume can look up its
        // leftover purchase in the inventory.
        intent.putStringArrayListExtra("MoreSkus", skuIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("Type");
        // 0 is the default for a missing extra and is never issued by the starters, so it marks an
        // intent they did not build.
        int requestNumber = getIntent().getIntExtra("MethodNumber", 0);
        if (TextUtils.isEmpty(type) || requestNumber == 0) {
            finish();
            return;
        }

        // remove rather than get, so the map does not keep listeners alive and a second onCreate
        // for the same intent finds nothing and finishes.
        Object pendingCallback = pendingCallbacks.remove(type + requestNumber);
        if (pendingCallback == null) {
            finish();
            return;
        }

        // Null when the intent has no MoreSkus extra; it is passed to the query unchanged.
        ArrayList<String> skuIds = getIntent().getStringArrayListExtra("MoreSkus");

        switch (type) {
            case "Pay":
                String productId = getIntent().getStringExtra("ProductId");
                String orderId = getIntent().getStringExtra("OrderId");
                // Only productId is checked here; orderId is passed on as read. On this and the
                // other early finish() paths the caller's listener, already removed from the map,
                // gets no callback.
                if (TextUtils.isEmpty(productId)) {
                    AppLogger.getInstance().info("no productId or no orderId");
                    finish();
                    break;
                }

                // The instanceof check covers a key whose stored listener is of the other
                // interface type.
                if (pendingCallback instanceof PurchaseListener) {
                    purchaseListener = (PurchaseListener) pendingCallback;
                } else {
                    AppLogger.getInstance().info("mPurchaseListener is null");
                    finish();
                    break;
                }

                // The wrapper finishes this activity before forwarding, so the caller's listener
                // runs while the activity is already finishing.
                doPay(orderId, productId, skuIds, new PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(Purchase purchase, SkuDetails skuDetails) {
                        finish();
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFinished(purchase, skuDetails);
                        }
                    }

                    @Override
                    public void onPurchaseFailed(int code, String msg) {
                        finish();
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFailed(code, msg);
                        }
                    }
                });
                break;
            case "QuerySkuDetails":
                if (pendingCallback instanceof SkuDetailsListener) {
                    skuDetailsListener = (SkuDetailsListener) pendingCallback;
                } else {
                    AppLogger.getInstance().info("mQuerySkuDetailsListener is null");
                    finish();
                    break;
                }

                querySkuDetails(skuIds, new SkuDetailsListener() {
                    @Override
                    public void success(Inventory inventory) {
                        finish();
                        if (skuDetailsListener != null) {
                            skuDetailsListener.success(inventory);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        finish();
                        if (skuDetailsListener != null) {
                            skuDetailsListener.error(code, msg);
                        }
                    }
                });
                break;
            // Same checks as Pay but without an order id; checkConsume reports any leftover
            // purchase and then consumes it.
            case "CheckConsume":
                String productId1 = getIntent().getStringExtra("ProductId");

                if (TextUtils.isEmpty(productId1)) {
                    AppLogger.getInstance().info("no productId or no orderId");
                    finish();
                    break;
                }

                if (pendingCallback instanceof PurchaseListener) {
                    purchaseListener = (PurchaseListener) pendingCallback;
                } else {
                    AppLogger.getInstance().info("mPurchaseListener is null");
                    finish();
                    break;
                }

                checkConsume(productId1, skuIds, new PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(Purchase purchase, SkuDetails skuDetails) {
                        finish();
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFinished(purchase, skuDetails);
                        }
                    }

                    @Override
                    public void onPurchaseFailed(int code, String msg) {
                        finish();
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFailed(code, msg);
                        }
                    }
                });
                break;
            default:
                AppLogger.getInstance().info("type error: type is " + type);
                finish();
        }
    }

    /**
     * Used to GooglePay Purchase callback.
     */
    public interface PurchaseListener {
        /**
         * purchase is null from checkConsume when nothing is left unconsumed; skuDetails is null
         * whenever the inventory holds no details for the product.
         */
        void onPurchaseFinished(Purchase purchase, SkuDetails skuDetails);

        /**
         * code is the response of a failed IabResult, or -1 when the helper is gone or a purchase
         * came back for a different sku.
         */
        void onPurchaseFailed(int code, String msg);
    }

    /**
     * Used to GooglePay inquire product details, callback.
     */
    public interface SkuDetailsListener {
        /**
         * Receives the inventory from the helper, from which getPurchase and getSkuDetails are
         * read by product id.
         */
        void success(Inventory inventory);

        /**
         * code is the response of the failed IabResult, or -1 when the helper was cleared before
         * setup finished.
         */
        void error(int code, String msg);
    }

    /**
     * Queries the details of google products, setting up the billing helper first if needed.
     */
    public void querySkuDetails(final List<String> skuId,
                                final SkuDetailsListener listener) {
        AppLogger.getInstance().info("查询谷歌商品详情");
        // Reuses the helper once setup has succeeded; otherwise builds a new one and runs setup
        // first, so the first query in each activity pays for setup.
        if (isHelperReady()) {
            billingHelper.queryInventoryAsync(true, skuId, new BillingHelper.InventoryQueryListener() {
                @Override
                public void onQueryFinished(IabResult result, Inventory inv) {
                    if (result.isFailure()) {
                        AppLogger.getInstance().info("queryInventoryAsync failed：" + result);
                        listener.error(result.getResponse(), "queryInventoryAsync failed：" + result);
                        return;
                    }

                    listener.success(inv);
                }
            });
        } else {
            billingHelper = new BillingHelper(this, BillingConfig.GOOGLE_PAY_KEY);
            billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                @Override
                public void onSetupFinished(IabResult result) {
                    if (result.isFailure()) {
                        AppLogger.getInstance().info("Problem setting up In-app Billing ：" + result);
                        listener.error(result.getResponse(), "Problem setting up In-app Billing ：" + result);
                        return;
                    }
                    // onDestroy nulls billingHelper, so setup finishing after the activity is
                    // destroyed reports -1 instead of querying.
                    if (billingHelper == null) {
                        AppLogger.getInstance().info("startSetup: mHelper is null");
                        listener.error(-1, "startSetup: mHelper is null");
                        return;
                    }
                    // Set only here, after a successful setup, so later calls in this activity
                    // take the direct branch above.
                    helperReady = true;
                    // Same handling as the ready branch: a failure passes the IabResult response
                    // code to the listener.
                    billingHelper.queryInventoryAsync(true, skuId, new BillingHelper.InventoryQueryListener() {
                        @Override
                        public void onQueryFinished(IabResult result, Inventory inv) {
                            if (result.isFailure()) {
                                AppLogger.getInstance().info("queryInventoryAsync failed：" + result);
                                listener.error(result.getResponse(), "queryInventoryAsync failed：" + result);
                                return;
                            }

                            listener.success(inv);
                        }
                    });
                }
            });
        }
    }

    /**
     * Google commodity purchase.
     */
    public void doPay(final String orderId, final String productId, List<String> skuIds,
                      final PurchaseListener purchaseListener) {
        // The inventory query runs first so an unconsumed earlier purchase of the same product is
        // found before a new one starts.
        querySkuDetails(skuIds, new SkuDetailsListener() {
            @Override
            public void success(Inventory inventory) {
                // A non-null purchase means the product is still owned from an earlier buy; it is
                // recorded in pay history before anything else happens.
                Purchase purchase = inventory.getPurchase(productId);
                if (purchase != null) {
                    AppLogger.getInstance().info("doPay 上次购买的商品没有消费 productId ("+productId+") purchase info:" + purchase.toString());
                    AppDatabase.getInstance().payHistoryDao().insert(new PayHistory(purchase));
                }

                DebugLog.log("skuDetails values:" + inventory.skuDetailsMap.values().size());
                for (SkuDetails skuDetails2 : inventory.skuDetailsMap.values()) {
                    DebugLog.log("skuDetails info:" + skuDetails2.toString());
                }
                final SkuDetails skuDetails = inventory.getSkuDetails(productId);
                if (skuDetails != null) {
                    AppLogger.getInstance().info("doPay 正要购买的商品详情 productId ("+productId+")skuDetails info:" + skuDetails.toString());
                }

                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // With no leftover purchase, or no signed-in user to match stored orders against,
                // the purchase flow starts at once.
                if (purchase == null || userInfo == null) {
                    toPurchase(orderId, productId, skuDetails, purchaseListener);
                } else {
                    AppLogger.getInstance().info("doPay 有未消费的商品");
                    // Fills this user's stored verify records for the same product but another
                    // order that still lack purchase JSON or signature, using the leftover
                    // purchase, so that order can still be verified.
                    List<PayVerify> payVerifies = AppDatabase.getInstance().payVerifyDao().getByUserId(userInfo.id);
                    for (PayVerify payVerify : payVerifies) {
                        if (productId.equals(payVerify.productId) && !orderId.equals(payVerify.orderId)) {
                            if (TextUtils.isEmpty(payVerify.googlePurchaseJson) || TextUtils.isEmpty(payVerify.signature)) {
                                AppLogger.getInstance().info("doPay 未消费的商品的商品在未验证的订单里面 订单号："+payVerify.orderId);
                                payVerify.googlePurchaseJson = purchase.getOriginalJson();
                                payVerify.signature = purchase.getSignature();
                                if (skuDetails != null) {
                                    // The float cast binds before the division, so the fraction
                                    // survives: 4990000 micros become 4.99.
                                    payVerify.price = (float) skuDetails.getPriceMicros()/1000000;
                                    payVerify.symbol = skuDetails.getCurrencySymbol();
                                }
                                AppDatabase.getInstance().payVerifyDao().save(payVerify);
                            }
                        }
                    }
                    // toPurchase runs only after the leftover is consumed; a failed consume ends
                    // the request with the consume error code and message.
                    consumeProduct(purchase, new ConsumeListener() {
                        @Override
                        public void onConsumed() {
                            AppLogger.getInstance().info("doPay 上次购买的商品消费成功");
                            toPurchase(orderId, productId, skuDetails, purchaseListener);
                        }

                        @Override
                        public void onConsumeFailed(int code, String msg) {
                            AppLogger.getInstance().info("doPay 上次购买的商品消费失败");
                            purchaseListener.onPurchaseFailed(code, msg);
                        }
                    });
                }
            }

            @Override
            public void error(int code, String msg) {
                purchaseListener.onPurchaseFailed(code, msg);
            }
        });
    }

    /**
     * Check google product.
     */
    public void checkConsume(final String productId, List<String> skuIds,
                             final PurchaseListener purchaseListener) {
        // The caller gets the leftover purchase and details first; the leftover is consumed
        // afterwards and that result is only logged, never reported.
        querySkuDetails(skuIds, new SkuDetailsListener() {
            @Override
            public void success(Inventory inventory) {
                final Purchase purchase = inventory.getPurchase(productId);
                if (purchase != null) {
                    AppLogger.getInstance().info("checkConsume 上次购买的商品没有消费 productId ("+productId+") purchase info:" + purchase.toString());
                    AppDatabase.getInstance().payHistoryDao().insert(new PayHistory(purchase));
                }
                SkuDetails skuDetails = inventory.getSkuDetails(productId);
                if (skuDetails != null) {
                    AppLogger.getInstance().info("checkConsume 商品详情 productId ("+productId+")skuDetails info:" + skuDetails.toString());
                }
                // Called even when purchase is null, which tells the caller nothing was left
                // unconsumed. Through the onCreate wrapper this already calls finish(); if
                // onDestroy clears the helper before consumption completes, the consume callback
                // takes its failure path, which is only logged.
                purchaseListener.onPurchaseFinished(purchase, skuDetails);

                if (purchase != null) {
                    consumeProduct(purchase, new ConsumeListener() {
                        @Override
                        public void onConsumed() {
                            AppLogger.getInstance().info("checkConsume 上次购买的商品消费成功");
                        }

                        @Override
                        public void onConsumeFailed(int code, String msg) {
                            AppLogger.getInstance().info("checkConsume 上次购买的商品消费失败");
                        }
                    });
                }
            }

            @Override
            public void error(int code, String msg) {
                purchaseListener.onPurchaseFailed(code, msg);
            }
        });
    }

    /**
     * Google purchase use API.
     */
    private void toPurchase(final String orderId, final String productId, final SkuDetails skuDetails, final PurchaseListener purchaseListener) {
        // 10001 is the request code of the purchase screen, whose result is routed to the helper
        // in onActivityResult; the last argument is the string from combineIds.
        billingHelper.launchPurchaseFlow(this, productId, 10001, new BillingHelper.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(IabResult result, Purchase purchase) {
                // Any returned purchase is recorded in pay history before the result is checked,
                // so it is kept even when the result counts as a failure.
                if (purchase != null) {
                  AppDatabase.getInstance().payHistoryDao().insert(new PayHistory(purchase));
                }
                DebugLog.log("Purchase finished: " + result + ", purchase: " + purchase);
                if (billingHelper == null) {
                    purchaseListener.onPurchaseFailed(-1, "toPurchase mHelper is null");
                    return;
                }
                if (result.isFailure()) {
                    AppLogger.getInstance().info("Error: Error purchasing: " + result);
                    purchaseListener.onPurchaseFailed(result.getResponse(), "Error: Error purchasing: " + result.getMessage());
                    return;
                }
                // A purchase for a different sku is reported as a failure with -1 and is not
                // consumed.
                if (purchase.getSku().equals(productId)) {
                    AppLogger.getInstance().info("toPurchase success");
                    // The caller hears of success before consumption starts; the consume outcome
                    // below is only logged.
                    purchaseListener.onPurchaseFinished(purchase, skuDetails);
                    // Consume the purchased product
                    consumeProduct(purchase, new ConsumeListener() {
                        @Override
                        public void onConsumed() {
                            AppLogger.getInstance().info("consumeProduct success");
                        }

                        @Override
                        public void onConsumeFailed(int code, String msg) {
                            AppLogger.getInstance().info("consumeProduct error:" + msg);
                        }
                    });
                } else {
                    purchaseListener.onPurchaseFailed(-1, "Error: illegal productId");
                }
            }
        }, combineIds(orderId, productId));
    }

    //Combine orderId and productId
    public String combineIds(String orderId, String productId) {
        // For orderId "A1" and productId "p1" this gives "A1, p1"; a null orderId appears as the
        // text "null".
        return orderId + ", " + productId;
    }

    /**
     * Callback for consuming a purchase.
     */
    public interface ConsumeListener {
        void onConsumed();

        void onConsumeFailed(int code, String msg);
    }

    /**
     * Product consumption.
     */
    private void consumeProduct(Purchase purchase, final ConsumeListener listener) {
        // Needs a helper that exists at call time; the callers reach here only from inventory or
        // purchase callbacks after setup. The null check inside the callback covers onDestroy
        // clearing the helper while consumption was pending.
        billingHelper.consumeAsync(purchase, new BillingHelper.ConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                DebugLog.log("Consumption finished. Purchase: " + purchase + ", result: " + result);
                if (billingHelper == null) {
                    listener.onConsumeFailed(-1, "consumeProduct mHelper is null");
                    return;
                }
                if (result.isSuccess()) {
                    AppLogger.getInstance().info("Consumption successful. Provisioning.");
                    listener.onConsumed();
                } else {
                    AppLogger.getInstance().info("Error while consuming: " + result);
                    listener.onConsumeFailed(result.getResponse(), "Error while consuming: " + result);
                }
            }
        });
    }

    private boolean isHelperReady() {
        return helperReady && billingHelper != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper there is nothing to route the result to, so the activity closes.
        if (billingHelper == null) {
            AppLogger.getInstance().info("onActivityResult: mHelper is null");
            finish();
            return;
        }

        // Pass the activity result to the helper to handle
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data
                )) {
            AppLogger.getInstance().info("onActivityResult not handled by IABUtil.");
        } else {
            AppLogger.getInstance().info("onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing and nulling the helper makes callbacks that are still pending find it null and
        // take their failure paths.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
        helperReady = false;
        // Passing 0 for both animations makes the activity close without a transition animation.
        overridePendingTransition(0, 0);
        super.onDestroy();
    }
}

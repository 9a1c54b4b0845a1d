/*
 * Room entity for the pay_history table, also mapped by Gson, storing a billing purchase's
 * signature and original JSON receipt under an order id. The Purchase constructor fills all of
 * these from a billing result.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

@Entity(tableName = "pay_history")
public class PayHistory implements Validatable {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "order_id")
    @Expose
    @SerializedName("order_id")
    public String orderId = "";

    @ColumnInfo(name = "google_purchase")
    @Expose
    @SerializedName("google_purchase")
    public GooglePurchase googlePurchase;

    @Override
    public boolean isValid() {
        return StringUtils.isValidObject(googlePurchase);
    }

    public PayHistory() {
    }

    public PayHistory(Purchase purchase) {
        googlePurchase = new GooglePurchase();
        googlePurchase.signature = purchase.getSignature();
        googlePurchase.receipt = purchase.getOriginalJson();
        // The order id is the first ", "-separated piece of the developer payload; e.g. "A1, B2"
        // gives "A1". A payload of exactly ", " splits to zero pieces, because trailing empty
        // strings are dropped, so the guard keeps the empty default.
        String[] split = purchase.getDeveloperPayload().split(", ");
        if (split.length > 0) {
            orderId = split[0];
        }
    }
}

/*
 * Serves both as a Room row and as JSON: the same fields are columns and keys, and the column
 * names match the JSON names.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment order waiting for the server's verification: how it was paid (99 WeChat), and for a
 * Google Play purchase its receipt and signature. Stored in pay_verify, one row an order; the
 * price shown is not stored.
 */
@Entity(tableName = "pay_verify")
public class PayVerify {
    /**
     * Never null for Room; the empty default stands until an order id is set.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "order_id")
    @Expose
    @SerializedName("order_id")
    public String orderId = "";

    @ColumnInfo(name = "pay_method")
    @Expose
    @SerializedName("pay_method")
    public int payMethod;

    @ColumnInfo(name = "product_id")
    @Expose
    @SerializedName("product_id")
    public String productId;

    /**
     * Without ColumnInfo, uid and signature take their field names as column names.
     */
    @Expose
    @SerializedName("uid")
    public String uid;

    @ColumnInfo(name = "google_purchase_json")
    @Expose
    @SerializedName("google_purchase_json")
    public String googlePurchaseJson;

    @Expose
    @SerializedName("signature")
    public String signature;

    /**
     * Ignored by Room, so price and symbol are lost when the order is read back from the table.
     */
    @Ignore
    @Expose
    @SerializedName("price")
    public float price;

    @Ignore
    @Expose
    @SerializedName("symbol")
    public String symbol;
}

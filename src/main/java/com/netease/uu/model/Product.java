/*
 * Gson-mapped store product entry with numeric id, seq, total, category, type, currency, duration
 * and badge fields, a float price and a product id string; it does no validation.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class Product implements Validatable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("seq")
    public int seq;

    @Expose
    @SerializedName("total")
    public int total;

    @Expose
    @SerializedName("category")
    public int category;

    @Expose
    @SerializedName("type")
    public int type;

    /**
     * Held as a float, so decimal prices may not be stored exactly.
     */
    @Expose
    @SerializedName("price")
    public float price;

    @Expose
    @SerializedName("currency")
    public int currency;

    @Expose
    @SerializedName("duration")
    public int duration;

    @Expose
    @SerializedName("badge")
    public int badge;

    @Expose
    @SerializedName("product_id")
    public String productId;

    @Override
    public boolean isValid() {
        // Always true, so any parsed product is accepted, even with zero or negative numbers or a
        // null productId.
        return true;
    }
}

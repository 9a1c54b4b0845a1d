/*
 * Describes one header edit read from JSON: deal applies it to a given map by putting or removing
 * key, and isValid checks the fields that this kind of edit needs.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.b0;

import h.k.a.b.e.b_2;
import h.k.a.b.e.e_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class TypePair implements e_2 {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String PUT = "put";
        String REMOVE = "remove";
    }

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("value")
    public String value;

    /**
     * A put overwrites any existing value for key, and types other than put and remove leave the
     * map unchanged.
     */
    public void deal(Map<String, String> headers) {
        if (Type.PUT.equals(type)) {
            headers.put(key, value);
        } else if (Type.REMOVE.equals(type)) {
            headers.remove(key);
        }
    }

    @Override
    public boolean isValid() {
        if (!Type.PUT.equals(type) && !Type.REMOVE.equals(type)) {
            return false;
        }
        // value is checked only for put, so a remove entry with a null value is judged by key
        // alone.
        if (Type.PUT.equals(type) && !b0.b(value)) {
            return false;
        }
        return b0.b(key);
    }

    @Override
    public String toString() {
        b_2 sencrypt = new b_2();
        return sencrypt.a(this);
    }
}

/*
 * A server gift item with a validity check and value equality over all its fields.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.Objects;

/**
 * A gift pack of a game: category 0 is booked, 1 and 2 give a redemption code (2 only for a user
 * with the game installed). available is false once this user booked or received it; remainder
 * is how many are left.
 */
public class Gift implements Validatable {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("category")
    public int category;

    @Expose
    @SerializedName("remainder")
    public int remainder;

    @Expose
    @SerializedName("available")
    public boolean available;

    @Override
    public boolean isValid() {
        // A title is required and category must lie in 0-2; e.g. a category 3 gift is rejected.
        return StringUtils.isNotEmpty(title) && category >= 0 && category <= 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Gift)) return false;
        Gift gift = (Gift) o;
        // Compares every field, so a gift whose remainder or availability changed is not equal to
        // its older copy.
        return id == gift.id && category == gift.category && remainder == gift.remainder
                && available == gift.available && Objects.equals(title, gift.title) && Objects.equals(desc, gift.desc);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping the two consistent.
        return Objects.hash(id, title, desc, category, remainder, available);
    }
}

/*
 * A tag with a numeric category, a category name, an id and a name, read from JSON and passed
 * through Parcels. Validity drives equality: a valid label never equals an invalid one, and within
 * each group the four fields are compared.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Label implements Validatable, Parcelable {
    /**
     * Defaults to UNKNOWN, so a label whose JSON lacks a category fails isValid.
     */
    @Expose
    @SerializedName("category") public int category = Category.UNKNOWN;

    @Expose
    @SerializedName("category_name") public String categoryName = "";

    @Expose
    @SerializedName("id") public String id;

    @Expose
    @SerializedName("name") public String name;

    public Label() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Label)) return false;
        Label other = (Label) o;
        if (other.isValid() && !isValid()) return false;
        if (!other.isValid() && isValid()) return false;
        if (other.isValid() && isValid())
            return id.equals(other.id) && name.equals(other.name) &&
                categoryName.equals(other.categoryName) && category == other.category;
        // When both labels are invalid, Objects.equals lets null fields compare as equal.
        return Objects.equals(id, other.id) && Objects.equals(name, other.name) &&
            Objects.equals(categoryName, other.categoryName) && category == other.category;
    }

    @Override
    public boolean isValid() {
        // Only UNKNOWN is rejected; any other int passes, including codes not listed in Category.
        return StringUtils.allValidText(id, name, categoryName)
                && category != Category.UNKNOWN;
    }

    /**
     * Source retention means the annotation itself is dropped at compile time, while its int
     * constants serve as the category codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        int UNKNOWN = -1;
        int MANUFACTURE = 0;
        int GAME_TYPE = 1;
        int GAME_SERVER_REGION = 2;
        int PLAY_TYPE = 3;
        int OTHER = 4;
        int FREE_TYPE = 5;
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    /* Parcelable impl */
    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match Label(Parcel): category, categoryName, id, name.
        dest.writeInt(category);
        dest.writeString(categoryName);
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Reads fields in the order writeToParcel writes them; a null categoryName written out comes
     * back null, replacing the empty default.
     */
    public Label(Parcel in) {
        category = in.readInt();
        categoryName = in.readString();
        id = in.readString();
        name = in.readString();
    }
}

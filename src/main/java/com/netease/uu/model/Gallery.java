/*
 * A gallery banner as Gson model and Parcelable, so it can be parsed from the server and passed in
 * Intents or Bundles. isValid needs all three strings, and equals and hashCode compare all three.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.Objects;

/**
 * One banner of the discover page's top gallery: its image and the link a tap opens (a deep link
 * or a web page).
 */
public class Gallery implements Validatable, Parcelable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    public Gallery() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them (id, imgUrl, jumpUrl); changing one
     * order without the other shifts the fields.
     */
    protected Gallery(Parcel in) {
        id = in.readString();
        imgUrl = in.readString();
        jumpUrl = in.readString();
    }

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(id, imgUrl, jumpUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Gallery gallery = (Gallery) o;
        // Objects.equals treats two nulls as equal, so two invalid banners with the same missing
        // fields still compare equal.
        return Objects.equals(id, gallery.id) && Objects.equals(imgUrl, gallery.imgUrl)
                && Objects.equals(jumpUrl, gallery.jumpUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, imgUrl, jumpUrl);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(jumpUrl);
    }

    /**
     * Required by Parcelable to rebuild a Gallery through the Parcel constructor; newArray only
     * allocates.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}

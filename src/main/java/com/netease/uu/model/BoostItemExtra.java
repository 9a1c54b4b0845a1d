/*
 * Describes an item with an id, a label, a URL and limits on how often it may be clicked and
 * displayed. It is read from JSON and passed as a Parcelable. The currentClick and currentDisplay
 * counters live only in memory and are zeroed by resetClickAndDisplayCount. equals and hashCode
 * cover the five JSON fields but not the counters, so an item that has been counted still equals a
 * fresh copy with the same data.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

import java.util.Objects;

public class BoostItemExtra implements Validatable, Parcelable {

    private static final int DEFAULT_MAX_CLICK = 1;
    private static final int DEFAULT_MAX_DISPLAY = 2;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * Because Gson runs the no-arg constructor, this default of 1 remains when the JSON lacks
     * "max_click"; likewise 2 for "max_display".
     */
    @Expose
    @SerializedName("max_click")
    public int maxClick = 1;

    @Expose
    @SerializedName("max_display")
    public int maxDisplay = 2;

    /**
     * The counters are neither exposed to JSON nor parcelled, so after a parcel round trip both
     * are 0.
     */
    public int currentClick = 0;
    public int currentDisplay = 0;

    public BoostItemExtra() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BoostItemExtra that = (BoostItemExtra) o;
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.label, that.label)
                && Objects.equals(this.url, that.url)
                && this.maxClick == that.maxClick
                && this.maxDisplay == that.maxDisplay;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, label, url, maxClick, maxDisplay);
    }

    @Override
    public boolean isValid() {
        // Zero limits pass but negatives fail; maxClick = 0 is valid, maxClick = -1 makes the item
        // invalid. Id, label and url must all be non-empty.
        return !TextUtils.isEmpty(label) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)
                && maxClick >= 0 && maxDisplay >= 0;
    }

    public void resetClickAndDisplayCount() {
        this.currentClick = 0;
        this.currentDisplay = 0;
    }

    /**
     * Reads the five fields in the order writeToParcel writes them; the counters keep their
     * initial 0.
     */
    public BoostItemExtra(Parcel in) {
        id = in.readString();
        label = in.readString();
        url = in.readString();
        maxClick = in.readInt();
        maxDisplay = in.readInt();
    }

    public static final Creator<BoostItemExtra> CREATOR = new Creator<BoostItemExtra>() {
        @Override
        public BoostItemExtra createFromParcel(Parcel in) {
            return new BoostItemExtra(in);
        }

        @Override
        public BoostItemExtra[] newArray(int size) {
            return new BoostItemExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(url);
        dest.writeInt(maxClick);
        dest.writeInt(maxDisplay);
    }
}

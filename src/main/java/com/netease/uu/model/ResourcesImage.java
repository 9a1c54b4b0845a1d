/*
 * Describes an image by its URL and pixel size, read from JSON through Gson's exposed fields and
 * passed between Android components as a Parcelable. isValid accepts an image only with a
 * non-empty URL and a positive width and height. equals and hashCode use the same three fields, so
 * equal images hash alike.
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
 * One image of a post or review: where it is and its size in pixels.
 */
public class ResourcesImage implements Validatable, Parcelable {
    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("width")
    public int width;

    @Expose
    @SerializedName("height")
    public int height;

    /**
     * Subclasses such as ExtraImage reach this constructor through their own no-arg constructors.
     */
    public ResourcesImage() {
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(url) && width > 0 && height > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourcesImage)) return false;
        ResourcesImage that = (ResourcesImage) o;
        return width == that.width && height == that.height && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, width, height);
    }

    /**
     * Reads url, width, height in the order that writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    protected ResourcesImage(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResourcesImage> CREATOR = new Creator<ResourcesImage>() {
        @Override
        public ResourcesImage createFromParcel(Parcel in) {
            return new ResourcesImage(in);
        }

        @Override
        public ResourcesImage[] newArray(int size) {
            return new ResourcesImage[size];
        }
    };
}

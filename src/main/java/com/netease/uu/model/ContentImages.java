/*
 * Wraps a list of ResourcesImage entries with a count, from JSON or a Parcel. isValid filters out
 * invalid images and recomputes count from what survives, so the count sent by the server is not
 * kept.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class ContentImages implements Validatable, Parcelable {
    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("resources")
    public List<ResourcesImage> images;


    public ContentImages() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContentImages)) return false;
        ContentImages that = (ContentImages) o;
        return count == that.count && Objects.equals(images, that.images);
    }

    @Override
    public int hashCode() {
        // Combines the list hash and count as hash*31+count, treating a null list as 0, to stay
        // consistent with equals.
        return (images != null ? images.hashCode() : 0) * 31 + count;
    }

    @Override
    public boolean isValid() {
        images = StringUtils.filterValid(images, "图片无效");
        // count always becomes the size of the filtered list; for example, 3 received images with
        // 1 invalid yield count 2.
        count = images.size();
        // Validity rests on at least one image surviving the filter.
        return StringUtils.notEmpty(images)
                && count >= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads count, then builds the list with ResourcesImage.CREATOR, mirroring writeParcel's
     * writeInt followed by writeTypedList.
     */
    public ContentImages(Parcel in) {
        count = in.readInt();
        images = in.createTypedArrayList(ResourcesImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeTypedList(images);
    }

    public static final Creator<ContentImages> CREATOR = new Creator<ContentImages>() {
        @Override
        public ContentImages createFromParcel(Parcel parcel) {
            return new ContentImages(parcel);
        }

        @Override
        public ContentImages[] newArray(int i) {
            return new ContentImages[i];
        }
    };
}

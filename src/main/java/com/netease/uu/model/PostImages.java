/*
 * Holds a post's image list and its count, filled from JSON by Gson and passed between Android
 * components as a Parcelable. isValid rewrites both fields before it reports validity, and the
 * parcel constructor reads fields back in the order writeToParcel writes them.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.b0;

import h.k.a.b.e.e_2;

import java.util.List;
import java.util.Objects;

public class PostImages implements e_2, Parcelable {

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("resources")
    public List<PostImage> images;

    public PostImages() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PostImages)) {
            return false;
        }

        PostImages i = (PostImages) o;
        // Objects.equals lets two instances with null lists compare equal when their counts match.
        return count == i.count && Objects.equals(images, i.images);
    }

    @Override
    public int hashCode() {
        // A null list hashes as 0, so count 3 with no list gives 3.
        return 31 * (images != null ? images.hashCode() : 0) + count;
    }

    @Override
    public boolean isValid() {
        images = b0.j(images, "帖子图片无效: ");
        // Count is reset from the list, so a JSON count that disagrees with the resources array is
        // dropped.
        count = images.size();

        if (b0.d(images) && count >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.images);
    }

    protected PostImages(Parcel in) {
        // Must read count before the list, matching writeToParcel, or the parcel is misread.
        this.count = in.readInt();
        this.images = in.createTypedArrayList(PostImage.CREATOR);
    }

    public static final Parcelable.Creator<PostImages> CREATOR = new Parcelable.Creator<PostImages>() {
        @Override
        public PostImages createFromParcel(Parcel source) {
            return new PostImages(source);
        }

        @Override
        public PostImages[] newArray(int size) {
            return new PostImages[size];
        }
    };
}

/*
 * Carries a list of image strings with an index, a delete flag and two id strings, filled from
 * JSON by Gson and passed between Android components as a Parcelable. Equality and hashing look
 * only at index, images and showDelete. Validity rests on StringUtils.isValidList judging the
 * images list.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ViewImages implements Validatable, Parcelable {
    @Expose
    @SerializedName("index")
    public int index;

    @Expose
    @SerializedName("images")
    public ArrayList<String> images;

    @Expose
    @SerializedName("show_delete")
    public boolean showDelete;

    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("pid")
    public String pid;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewImages that = (ViewImages) o;
        // gid and pid are left out here as in hashCode, so objects that differ only in those ids
        // compare equal and share a hash.
        return index == that.index &&
                showDelete == that.showDelete &&
                Objects.equals(images, that.images);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, images, showDelete);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return StringUtils.isValidList(images);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order; swapping any pair shifts
        // every later value.
        dest.writeInt(this.index);
        dest.writeStringList(this.images);
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.showDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.gid);
        dest.writeString(this.pid);
    }

    public ViewImages() {
    }

    public ViewImages(Parcel in) {
        this.index = in.readInt();
        this.images = in.createStringArrayList();
        this.showDelete = in.readByte() != 0;
        this.gid = in.readString();
        this.pid = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ViewImages> CREATOR = new Parcelable.Creator<ViewImages>() {
        @Override
        public ViewImages createFromParcel(Parcel source) {
            return new ViewImages(source);
        }

        @Override
        public ViewImages[] newArray(int size) {
            return new ViewImages[size];
        }
    };
}
